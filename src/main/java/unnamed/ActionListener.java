/*
 * Turns a selection code into a server request, but only when the source widget is an
 * AttributeListener. Codes 101, 100 and 99 each send a different module/command pair, and any
 * other code or widget sends nothing.
 */
package unnamed;

class ActionListener implements ResultHandler {
    final MainUiScene scene;

    ActionListener(MainUiScene mainUiScene) {
        this.scene = mainUiScene;
    }

    @Override
    public void handleResult(Widget ui, Widget2 ui2, int sel) {
        if (ui instanceof AttributeListener) {
            switch (sel) {
                case 101:
                    // Selection 101 stores pay mode 0 on module 50 before sending its message.
                    Preferences.getInstance().setMode((byte) 0);
                    ConnectionManager.getInstance().sendMessage((byte) 50, (byte) 0);
                    break;
                case 100:
                    // Code 100 changes no preference before sending module 48, command 2.
                    ConnectionManager.getInstance().sendMessage((byte) 48, (byte) 2);
                    break;
                case 99:
                    ConnectionManager.getInstance().sendMessage((byte) 41, (byte) 0);
            }
        }
    }
}
