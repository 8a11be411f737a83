package unnamed;

/**
 * The only method, so implementers handle every result type here.
 */
public interface MatchResultListener
{
    /**
     * 点击对战结果回调
     * @param panel
     * @param type
     */
    void onResult(ClickablePanel panel, int type);
}
