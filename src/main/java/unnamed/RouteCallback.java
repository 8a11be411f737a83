/*
 * Reacts to a tip panel result by sending a two-byte message through the shared ConnectionManager
 * and then dismissing the second dialog, whatever the code.
 */
package unnamed;

class RouteCallback implements ResultListener2 {
    final WarehouseExpandDialog first;
    final WarehouseExpandDialog second;

    RouteCallback(WarehouseExpandDialog d1, WarehouseExpandDialog d2) {
        first = d1;
        second = d2;
    }

    @Override
    public void onResult(TipPanel tipPanel, int code) {
    	ConnectionManager.getInstance().sendMessage((byte)0x30, (byte)0x02);
    	second.dismiss();
    }
}
