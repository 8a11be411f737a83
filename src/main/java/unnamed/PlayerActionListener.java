/*
 * Acts on an EquipmentPage choice. The selected equipment must exist; then the shared
 * EquipmentPacket gets the player session, and the index picks the request.
 */
package unnamed;

final class PlayerActionListener implements ResultListener2 {

    PlayerActionListener() {
    }

    @Override
    public void onResult(TipPanel panel, int selectIndex) {
        EquipmentPage page = (EquipmentPage) panel;
        EquipmentData e = page.getEquipment();
        EquipmentData e2 = page.getSecondEquipment();
        BallHero ball = page.getHero();
        // A missing first equipment stops here with a message box, before the packet is touched.
        if (e == null) {
            MessageBox.show("选中装备不存在");
            return;
        }
        EquipmentPacket equipmentData = EquipmentPacket.getInstance();
        equipmentData.setSession(PlayerData.getInstance());
        // 12 sends both selected equipment, 13 sends one, and 14 adds the hero and closes the
        // page; any other index sends nothing.
        switch (selectIndex) {
            case 12:
                equipmentData.setEquipments(e, e2);
                ConnectionManager.getInstance().sendMessageWithData(
                        (byte) 12,
                        (byte) 9, (byte) 110);
                break;
            case 13:
                equipmentData.setEquipment(e);
                ConnectionManager.getInstance().sendMessageWithData(
                        (byte) 12,
                        (byte) 8, (byte) 110);
                break;
            case 14:
                equipmentData.setPlayer(ball);
                equipmentData.setEquipment(e);
                ConnectionManager.getInstance().sendMessage((byte) 12, (byte) 6);
                page.dismiss();
                break;
        }
    }

}
