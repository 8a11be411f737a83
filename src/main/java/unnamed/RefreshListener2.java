package unnamed;

final class RefreshListener2 implements ResultListener2
{
    @Override
    public void onResult(final TipPanel popupPanel, final int n) {
        switch (n) {
            // Result 100 starts the merge in the synthesis view of scene 9.
            case 100: {
                ((EquipmentFactoryScreen)SceneManager.getInstance().getScene((byte)9)).getSynthesisView().startMerge();
                break;
            }
        }
    }
}
