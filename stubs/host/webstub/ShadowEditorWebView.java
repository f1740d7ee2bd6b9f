/*
 * Stand-in for the phone's browser engine (a host), which Robolectric's WebView lacks: it runs no
 * JavaScript. It finishes each page it is asked to load, as the browser would, and answers the two
 * calls the block editor pages offer: importXml('...') keeps the program given, exportXml() gives it
 * back as the page would, a quoted, escaped string. edit(...) stands for the user's edit on the page.
 * Registered for the tests in robolectric.properties.
 */
package webstub;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.GsonBuilder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowEditorWebView extends ShadowWebView {
    @RealObject
    private WebView realWebView;
    private String program = "";
    private String page;

    /** What the user's edit on the page set. */
    public void edit(String xml) {
        program = xml;
    }

    public String program() {
        return program;
    }

    /** The last page loaded. */
    public String page() {
        return page;
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url.startsWith("javascript:")) {
            // a URL loses its line breaks before it runs
            run(url.substring("javascript:".length()).replaceAll("[\\n\\r\\t]", ""));
        } else {
            page = url;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getWebViewClient() != null) getWebViewClient().onPageFinished(realWebView, url);
            });
        }
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        String result = run(script.startsWith("javascript:") ? script.substring("javascript:".length()) : script);
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(result));
    }

    private String run(String script) {
        script = script.trim();
        if (script.startsWith("importXml('") && script.endsWith("')")) {
            program = literal(script.substring("importXml('".length(), script.length() - 2));
            return "null";
        }
        if (script.equals("exportXml()")) {
            return new GsonBuilder().disableHtmlEscaping().create().toJson(program).replace("<", "\\u003C");
        }
        return "null";
    }

    /** The text of a single-quoted JavaScript string literal; a raw line break ends it in error. */
    private static String literal(String body) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (c == '\n' || c == '\r') throw new IllegalArgumentException("SyntaxError: unterminated string literal");
            if (c != '\\') {
                text.append(c);
                continue;
            }
            char e = body.charAt(++i);
            switch (e) {
                case 'n': text.append('\n'); break;
                case 't': text.append('\t'); break;
                case 'u': text.append((char) Integer.parseInt(body.substring(i + 1, i + 5), 16)); i += 4; break;
                default: text.append(e);
            }
        }
        return text.toString();
    }
}
