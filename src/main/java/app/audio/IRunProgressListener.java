package app.audio;

/**
 * What ProgramRunner tells the block editor: the sound callbacks, with the end of a run reported
 * as onRunFinished; onFile and onXmlContent carry what the editor page hands back.
 */
public interface IRunProgressListener extends SoundCallback {
    void onFile(String file);

    void onXmlContent(String xmlContent);

    void onRunFinished();

    @Override
    default void onPlayStart(String key) {}

    @Override
    default void onPlayEnd(String key) {}

    @Override
    default void onReset() {
        onRunFinished();
    }
}
