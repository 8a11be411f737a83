/*
 * Whatever the state, sets mode 0 and the LevelDialog's player on the shared DataReader and sends
 * the request; the widget must be a LevelDialog or the cast throws.
 */
package unnamed;

class ItemUseListener4 implements ResultListener2 {

    final DataReader dataReader;

    ItemUseListener4(DataReader t) {
        this.dataReader = t;
    }

    @Override
    public void onResult(TipPanel widget, int state) {
        DataReader r = DataReader.getInstance();
        r.setMode((byte) 0);
        r.setSkill((((LevelDialog) widget).getPlayer()));
        ConnectionManager.getInstance().sendMessageWithTwoData(
                (byte) 11, (byte) 4,
                (byte) 104, (byte) 109);
    }
}
