/*
 * A result of 0 switches the owner to page state 2 and then sends message (10, 9); any other
 * result is ignored.
 */
package unnamed;

class DialogOkListener implements ResultListener2 {

    final ManagerScreen owner;


    DialogOkListener(ManagerScreen screen) {
        owner = screen;
    }

    @Override
    public void onResult(TipPanel v, int checked) {
        if (checked == 0) {
            owner.setPageState((byte) 2);
            ConnectionManager.getInstance().sendMessage((byte) 10, (byte) 9);
        }
    }
}
