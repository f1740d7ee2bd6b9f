/*
 * Declares access to stored CommandModel rows: lookup by sid, bulk insert and single delete.
 */
package app.audio;

import com.raldezo.kibtoy.modular.program.CommandModel;

import io.reactivex.Maybe;

import java.util.List;

public interface CommandDao {
    Maybe<List<CommandModel>> findBySid(String sid);

    List<Long> insertAll(CommandModel... commandModel);

    int delete(CommandModel commandModel);
}
