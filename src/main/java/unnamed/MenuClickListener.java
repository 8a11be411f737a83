package unnamed;

/**
 * 多面板的点击
 */
class MenuClickListener implements ResultListener2 {
    final SceneMail owner;

    MenuClickListener(SceneMail mail) {
        this.owner = mail;
    }

    @Override
    public void onResult(TipPanel sourcePanel, int result) {
        switch (result) {
            case 0:
                owner.switchTab(1);
                break;
            case 1:
                TrainingMenu.createWithItem(owner.getSelectedItem());
                break;

        }
    }
}
