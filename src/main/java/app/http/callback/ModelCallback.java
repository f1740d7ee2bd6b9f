/*
 * Turns OkGo HTTP replies into typed BaseModel results and keeps the last stored reply per URL in
 * a Room table. That copy is served again when the server answers with a status other than 200, or
 * when the call fails. The target type is the type argument a subclass passes to ModelCallback.
 * convertResponse reads the cache, parses the body and writes the cache back. onError runs the
 * base handling, then reads the same cache asynchronously and replays it through onSuccess; for
 * two save endpoints it goes straight to onComplete.
 */
package app.http.callback;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.raldezo.kibtoy.base.BaseApplication;
import com.raldezo.kibtoy.callback.BaseModel;
import com.raldezo.kibtoy.callback.SimpleBaseModel;
import com.raldezo.kibtoy.utils.AppUrlDatabase;
import com.raldezo.kibtoy.utils.HttpModel;

import androidx.room.Room;

import com.lzy.okgo.callback.AbsCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Subclasses must give a concrete type argument, e.g. new ModelCallback<BaseModel<Item>>(){}; a
 * subclass without one fails the ParameterizedType cast.
 */
public abstract class ModelCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        // Cache rows live in the Room database named "http", keyed by the full request URL string.
        AppUrlDatabase database = Room.databaseBuilder(BaseApplication.getInstance(), AppUrlDatabase.class, "http").build();
        SimpleBaseModel model;
        // Example: for ModelCallback<BaseModel<List<Item>>>, type is BaseModel<List<Item>>,
        // rawType is BaseModel and argumentType is List<Item>.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type instanceof ParameterizedType) {//检查是否包含泛型参数
            ParameterizedType parameterizedType = (ParameterizedType) type;//若Type为泛型，则进行解析出传递进来的真正的class类型
            Type rawType = parameterizedType.getRawType();
            Type argumentType = parameterizedType.getActualTypeArguments()[0];//getActualTypeArguments()返回泛型里面的参数类型
            HttpModel cached = database.httpDao().findByUrl(response.request().url().toString());
            // Void payloads: a non-200 reply with cached data returns the cache without reading
            // the body. Otherwise the body is parsed, stored (insert for a new URL, update for a
            // known one) and converted with toBaseModel, without a success check.
            if (argumentType == Void.class) {
                if (response.code() != 200 && cached != null && cached.getData() != null) {
                    return (T) JsonUtil.fromJson(cached.getData(), SimpleBaseModel.class).toBaseModel();
                } else {
                    JsonReader jsonReader = new JsonReader(response.body().charStream());
                    model = JsonUtil.fromJson(jsonReader, BaseModel.class);
                    response.close();
                    if (cached == null) {
                        database.httpDao().insertAll(new HttpModel(response.request().url().toString(), JsonUtil.toJson(model)));
                    } else {
                        cached.setData(JsonUtil.toJson(model));
                        database.httpDao().update(cached);
                    }
                    return (T) model.toBaseModel();
                }
            }
            // Only BaseModel is accepted as the outer type; the response is closed before the
            // throw.
            if (rawType != BaseModel.class) {
                response.close();
                throw new IllegalStateException("基类错误无法解析!");
            } else {
                // On a syntax error against the full generic type, the cached copy is retried as
                // plain BaseModel, which keeps the envelope but not a typed payload. A
                // JsonIOException is logged and control falls through to parse the live body.
                if (response.code() != 200 && cached != null && cached.getData() != null) {
                    try {
                        return JsonUtil.fromJson(cached.getData(), type);
                    } catch (JsonIOException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        BaseModel lastBaseModel = JsonUtil.fromJson(cached.getData(), BaseModel.class);
                        e.printStackTrace();
                        return (T) lastBaseModel;
                    }

                }

                // The body is read into a string so it can be parsed a second time, as plain
                // BaseModel, if the typed parse hits a syntax error.
                String string = response.body().string();
                BaseModel baseModel = null;
                try {
                    baseModel = JsonUtil.fromJson(string, type);
                } catch (JsonIOException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    baseModel = JsonUtil.fromJson(string, BaseModel.class);
                    e.printStackTrace();
                }

                response.close();
                // A reply with success false throws its error_msg and leaves the cache unchanged,
                // so only successful replies replace the stored copy.
                if (!baseModel.success) {
                    throw new IllegalStateException(baseModel.error_msg);
                } else {
                    if (cached == null) {
                        database.httpDao().insertAll(new HttpModel(response.request().url().toString(), JsonUtil.toJson(baseModel)));
                    } else {
                        cached.setData(JsonUtil.toJson(baseModel));
                        database.httpDao().update(cached);
                    }
                    return (T) baseModel;
                }
            }
        } else {
            // Reached when the type argument is a plain class, such as ModelCallback<String>.
            throw new IllegalStateException("没有填写泛型参数");
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
        // These two save endpoints skip the cache replay and go straight to onComplete.
        if ("https://api.service.example/api/Product/DiyCommandAddSave".equals(response.getRawCall().request().url().toString())) {
            onComplete(response);
        } else if ("https://api.service.example/api/Product/DiyCommandEditSave".equals(response.getRawCall().request().url().toString())) {
            onComplete(response);
        } else {
            // The lookup is subscribed on the io scheduler and delivers on the Android main
            // thread. Its stream errors are ignored, and onComplete is called only from the
            // stream's completion callback.
            AppUrlDatabase database = Room.databaseBuilder(BaseApplication.getInstance(), AppUrlDatabase.class, "http").build();
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            if (type instanceof ParameterizedType) {//检查是否包含泛型参数
                ParameterizedType parameterizedType = (ParameterizedType) type;//若Type为泛型，则进行解析出传递进来的真正的class类型
                Type rawType = parameterizedType.getRawType();
                Type argumentType = parameterizedType.getActualTypeArguments()[0];//getActualTypeArguments()返回泛型里面的参数类型
                // fall back to the locally cached response when the request failed
                database.httpDao().observeByUrl(response.getRawCall().request().url().toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(model -> {
                            System.out.println(model == null);
                            // onSuccess runs only when the failed response has a code other than
                            // 200 and the URL has cached data.
                            if (argumentType == Void.class) {
                                if (response.code() != 200 && model != null && model.getData() != null) {
                                    response.setBody((T) JsonUtil.fromJson(model.getData(), SimpleBaseModel.class).toBaseModel());
                                    onSuccess(response);
                                }
                            } else if (rawType == BaseModel.class) {
                                if (response.code() != 200 && model != null && model.getData() != null) {
                                    try {
                                        response.setBody(JsonUtil.fromJson(model.getData(), type));
                                        onSuccess(response);
                                    } catch (JsonIOException e) {
                                        e.printStackTrace();
                                    } catch (JsonSyntaxException e) {
                                        BaseModel lastBaseModel = JsonUtil.fromJson(model.getData(), BaseModel.class);
                                        e.printStackTrace();
                                        response.setBody((T) lastBaseModel);
                                        onSuccess(response);
                                    }
                                }
                            }
                        }, throwable -> {
                        }, () -> onComplete(response));


            } else {
                throw new IllegalStateException("没有填写泛型参数");
            }
        }
    }

    /**
     * Empty hook for subclasses; onError calls it for the two save endpoints and when the cache
     * stream completes.
     */
    public void onComplete(com.lzy.okgo.model.Response<T> response) {
    }
}
