package unnamed;

public interface ResultHandler
{
    /**
     * Single callback; it receives two widgets and an integer code.
     */
    void handleResult(Widget param1, Widget2 param2, int param3);
}
