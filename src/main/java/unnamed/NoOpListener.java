/*
 * Result listener whose onResult ignores every event and code.
 */
package unnamed;

final class NoOpListener implements ResultListener2
{
    @Override
    public void onResult(TipPanel event, int eventType)
    {
    }
}
