/*
 * Sends real OkGo requests through ModelCallback to a local ApiServer, restarted on one fixed port
 * for each test, and records what each callback received in an Outcome. The helpers block on
 * Waits.idleUntil because the callbacks come back through the main looper, which only runs while
 * the test idles it. One test stops the server partway through to show that a request seen before
 * is answered from the app's Room cache. The others check the error path's message and the text
 * ErrorMessages gives for each exception type.
 */
package app.http.callback;

import static com.raldezo.kibtoy.Waits.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Response;
import com.raldezo.kibtoy.ApiFixture;
import com.raldezo.kibtoy.base.BaseApplication;
import com.raldezo.kibtoy.base.UserModel;
import com.raldezo.kibtoy.callback.BaseModel;
import com.raldezo.kibtoy.modular.home.ProductSeriesModelList;
import com.raldezo.kibtoy.utils.AppUrlDatabase;
import com.raldezo.kibtoy.utils.HttpModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import apistub.ApiServer;
import app.data.ErrorMessages;

@RunWith(RobolectricTestRunner.class)
public class ModelCallbackTest {
    /**
     * Requests to this URL are answered by the ApiServer on port, where pointTheApp has directed
     * the app. The full URL with its query is also the key of the cached row read below.
     */
    private static final String SERIES = "https://shop-api.example/api/Product/ProductSeries";
    /**
     * Chosen once for the class, so each test's new server listens where the app already sends its
     * requests.
     */
    private static int port;
    private ApiServer server;

    /** What one call handed to its callback. */
    static class Outcome<T> {
        T body;
        Throwable error;
        /**
         * errored, completed and finished are set by onError, onComplete and onFinish; bind only
         * sets finished, from onSuccess.
         */
        boolean errored, completed, finished;
    }

    @BeforeClass
    public static void pointTheAppAtTheStandIn() throws IOException {
        // Picks a free port and sets the app's kibtoy.api property before any request is made;
        // this class only borrows ApiFixture's static setup and does not extend it.
        ApiFixture.pointTheApp();
        port = ApiFixture.port();
    }

    @Before
    public void startServer() throws IOException {
        server = new ApiServer();
        server.start(port);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Binds an equipment number and returns the eid in the reply. Only onSuccess sets finished, so
     * a failed bind ends in idleUntil's 15-second timeout.
     */
    private String bind(String number) {
        Outcome<BaseModel<UserModel>> outcome = new Outcome<>();
        OkGo.<BaseModel<UserModel>>post("https://api.service.example/api/Equipment/EquipmentBinding")
                .params("equipment_number", number)
                .execute(new ModelCallback<BaseModel<UserModel>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<UserModel>> response) {
                        outcome.body = response.body();
                        outcome.finished = true;
                    }
                });
        idleUntil(() -> outcome.finished);
        return outcome.body.result.eid;
    }

    private Outcome<BaseModel<ProductSeriesModelList>> series(String eid) {
        Outcome<BaseModel<ProductSeriesModelList>> outcome = new Outcome<>();
        OkGo.<BaseModel<ProductSeriesModelList>>get(SERIES)
                .params("eid", eid).params("language", 2).params("system", 2)
                .execute(new ModelCallback<BaseModel<ProductSeriesModelList>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<ProductSeriesModelList>> response) {
                        outcome.body = response.body();
                    }

                    @Override
                    public void onError(Response<BaseModel<ProductSeriesModelList>> response) {
                        // Calling super first keeps ModelCallback's own error handling running
                        // before the outcome is noted.
                        super.onError(response);
                        outcome.errored = true;
                        outcome.error = response.getException();
                    }

                    @Override
                    public void onComplete(Response<BaseModel<ProductSeriesModelList>> request) {
                        outcome.completed = true;
                    }

                    @Override
                    public void onFinish() {
                        outcome.finished = true;
                    }
                });
        idleUntil(() -> outcome.finished);
        return outcome;
    }

    @Test
    public void answersFromTheServerAndFromTheCacheWhenItIsGone() throws Exception {
        String eid = bind("phone-1");
        // Binding the same number again gives back the same eid.
        assertEquals(eid, bind("phone-1"));

        Outcome<BaseModel<ProductSeriesModelList>> live = series(eid);
        assertEquals("Remote cars", live.body.result.seriesList.get(0).seriesName);
        assertTrue(live.body.result.seriesList.get(0).seriesImage.startsWith("http://127.0.0.1:" + port + "/images/"));
        // Opens the app's Room database named http directly, with main-thread queries allowed, to
        // find the row saved for this exact URL and parameter order.
        AppUrlDatabase db = Room.databaseBuilder(BaseApplication.getInstance(), AppUrlDatabase.class, "http")
                .allowMainThreadQueries().build();
        HttpModel row = db.httpDao().findByUrl(SERIES + "?eid=" + eid + "&language=2&system=2");
        assertNotNull(row);

        server.stop();
        // With the server gone, the earlier request is answered from that row.
        Outcome<BaseModel<ProductSeriesModelList>> cached = series(eid);
        // series only waited for onFinish, so this also waits until the cached body has been set.
        idleUntil(() -> cached.body != null);
        assertEquals("Remote cars", cached.body.result.seriesList.get(0).seriesName);
        // onComplete has not run for the cached answer.
        assertFalse(cached.completed);

        // An eid never requested has no cached row, so with no server the call ends in onError
        // with a ConnectException and no body.
        Outcome<BaseModel<ProductSeriesModelList>> nothing = series("never-asked");
        idleUntil(() -> nothing.completed);
        assertTrue(nothing.errored);
        assertTrue(nothing.error instanceof ConnectException);
        assertNull(nothing.body);
        // Restarts the server so it is running again when stopServer runs after the test.
        server.start(port);
    }

    @Test
    public void aFailedCallReachesTheErrorPathWithTheServersMessage() {
        // eid 999 makes the server answer with an error; its message reaches the exception
        // unchanged, and ErrorMessages returns it as is.
        Outcome<BaseModel<ProductSeriesModelList>> outcome = series("999");
        assertTrue(outcome.errored);
        assertEquals("unknown eid: 999", outcome.error.getMessage());
        assertEquals("unknown eid: 999", ErrorMessages.getErrorMessage(outcome.error));
        assertNull(outcome.body);
    }

    @Test
    public void errorMessagesNameEachFailureKind() {
        // UnknownHostException and ConnectException share one message; each of the other types has
        // its own.
        assertEquals("网络连接失败，请连接网络", ErrorMessages.getErrorMessage(new UnknownHostException()));
        assertEquals("网络连接失败，请连接网络", ErrorMessages.getErrorMessage(new ConnectException()));
        assertEquals("网络请求超时", ErrorMessages.getErrorMessage(new SocketTimeoutException()));
        assertEquals("Server error, please try again later", ErrorMessages.getErrorMessage(HttpException.NET_ERROR()));
        assertEquals("sd卡不存在或者没有权限", ErrorMessages.getErrorMessage(new StorageException("no card")));
    }
}
