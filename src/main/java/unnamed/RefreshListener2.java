package unnamed;

final class RefreshListener2 implements ResultListener2
{
    @Override
    public void onResult(final PopupPanel popupPanel, final int n) {
        switch (n) {
            // Result 100 refreshes the synthesis view of scene 9.
            case 100: {
                ((EquipmentFactoryScreen)SceneManager.getInstance().getScene((byte)9)).getSynthesisView().refresh();
                break;
            }
        }
    }
}
