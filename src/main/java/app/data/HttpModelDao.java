/*
 * Data-access contract for HttpModel rows looked up by URL, with batch update and insert plus a
 * deferred Maybe query.
 */
package app.data;

import com.raldezo.kibtoy.utils.HttpModel;

import io.reactivex.Maybe;

import java.util.List;

public interface HttpModelDao {
    void update(HttpModel... args);

    List<Long> insertAll(HttpModel... args);

    HttpModel findByUrl(String url);

    Maybe<HttpModel> observeByUrl(String url);

}
