package app.audio;

import com.raldezo.kibtoy.modular.program.CommandModel;

import e.a.c_2;

import java.util.List;

public interface CommandDao {
    c_2<List<CommandModel>> findBySid(String sid);

    List<Long> insertAll(CommandModel... commandModel);

    int delete(CommandModel commandModel);
}
