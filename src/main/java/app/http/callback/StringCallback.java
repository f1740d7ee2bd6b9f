package app.http.callback;

import d.d.a.d.a_2;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends a_2<String> {

    @Override
    public String a(Response response) {
        try {
            if (response.code() != 200) {
                throw new IllegalStateException(String.valueOf(response.code()));
            }
            return new String(response.body().bytes(), "GB2312");
        } catch (IOException e) {
            e.printStackTrace();
            response.close();
            throw new IllegalStateException(e.getMessage());
        }

    }
}
