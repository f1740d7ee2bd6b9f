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

public abstract class ModelCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        AppUrlDatabase database = Room.databaseBuilder(BaseApplication.getInstance(), AppUrlDatabase.class, "http").build();
        SimpleBaseModel model;
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type instanceof ParameterizedType) {//检查是否包含泛型参数
            ParameterizedType parameterizedType = (ParameterizedType) type;//若Type为泛型，则进行解析出传递进来的真正的class类型
            Type rawType = parameterizedType.getRawType();
            Type type1 = parameterizedType.getActualTypeArguments()[0];//getActualTypeArguments()返回泛型里面的参数类型
            HttpModel model1 = database.httpDao().findByUrl(response.request().url().toString());
            if (type1 == Void.class) {
                if (response.code() != 200 && model1 != null && model1.getData() != null) {
                    return (T) JsonUtil.fromJson3(model1.getData(), SimpleBaseModel.class).toBaseModel();
                } else {
                    JsonReader jsonReader = new JsonReader(response.body().charStream());
                    model = JsonUtil.fromJson4(jsonReader, BaseModel.class);
                    response.close();
                    if (model1 == null) {
                        database.httpDao().insertAll(new HttpModel(response.request().url().toString(), JsonUtil.toJson2(model)));
                    } else {
                        model1.setData(JsonUtil.toJson2(model));
                        database.httpDao().update(model1);
                    }
                    return (T) model.toBaseModel();
                }
            }
            if (rawType != BaseModel.class) {
                response.close();
                throw new IllegalStateException("基类错误无法解析!");
            } else {
                if (response.code() != 200 && model1 != null && model1.getData() != null) {
                    try {
                        return JsonUtil.fromJson2(model1.getData(), type);
                    } catch (JsonIOException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        BaseModel lastBaseModel = JsonUtil.fromJson3(model1.getData(), BaseModel.class);
                        e.printStackTrace();
                        return (T) lastBaseModel;
                    }

                }

                String string = response.body().string();
                BaseModel model2 = null;
                try {
                    model2 = (BaseModel) JsonUtil.fromJson2(string, type);
                } catch (JsonIOException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    model2 = JsonUtil.fromJson3(string, BaseModel.class);
                    e.printStackTrace();
                }

                response.close();
                if (!model2.success) {
                    throw new IllegalStateException(model2.error_msg);
                } else {
                    if (model1 == null) {
                        database.httpDao().insertAll(new HttpModel(response.request().url().toString(), JsonUtil.toJson2(model2)));
                    } else {
                        model1.setData(JsonUtil.toJson2(model2));
                        database.httpDao().update(model1);
                    }
                    return (T) model2;
                }
            }
        } else {
            throw new IllegalStateException("没有填写泛型参数");
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> request) {
        super.onError(request);
        if ("https://api.service.example/api/Product/DiyCommandAddSave".equals(request.getRawCall().request().url().toString())) {
            onComplete(request);
        } else if ("https://api.service.example/api/Product/DiyCommandEditSave".equals(request.getRawCall().request().url().toString())) {
            onComplete(request);
        } else {
            AppUrlDatabase database = Room.databaseBuilder(BaseApplication.getInstance(), AppUrlDatabase.class, "http").build();
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            if (type instanceof ParameterizedType) {//检查是否包含泛型参数
                ParameterizedType parameterizedType = (ParameterizedType) type;//若Type为泛型，则进行解析出传递进来的真正的class类型
                Type rawType = parameterizedType.getRawType();
                Type type1 = parameterizedType.getActualTypeArguments()[0];//getActualTypeArguments()返回泛型里面的参数类型
                // fall back to the locally cached response when the request failed
                database.httpDao().observeByUrl(request.getRawCall().request().url().toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(model -> {
                            System.out.println(model == null);
                            if (type1 == Void.class) {
                                if (request.code() != 200 && model != null && model.getData() != null) {
                                    request.setBody((T) JsonUtil.fromJson3(model.getData(), SimpleBaseModel.class).toBaseModel());
                                    onSuccess(request);
                                }
                            } else if (rawType == BaseModel.class) {
                                if (request.code() != 200 && model != null && model.getData() != null) {
                                    try {
                                        request.setBody(JsonUtil.fromJson2(model.getData(), type));
                                        onSuccess(request);
                                    } catch (JsonIOException e) {
                                        e.printStackTrace();
                                    } catch (JsonSyntaxException e) {
                                        BaseModel lastBaseModel = JsonUtil.fromJson3(model.getData(), BaseModel.class);
                                        e.printStackTrace();
                                        request.setBody((T) lastBaseModel);
                                        onSuccess(request);
                                    }
                                }
                            }
                        }, throwable -> {
                        }, () -> onComplete(request));


            } else {
                throw new IllegalStateException("没有填写泛型参数");
            }
        }
    }

    public void onComplete(com.lzy.okgo.model.Response<T> request) {
    }
}
