/*
 * Routes login dialog events to the main menu scene: 70 selects entry 1, while 72 stores the
 * entered name and password on the scene and sends a version login only if the dialog validates.
 */
package unnamed;

class SceneEventListener implements ResultHandler {

    final MainMenuScene scene;

    @Override
    public void handleResult(Widget widget, Widget2 component, int bit) {
		if(widget instanceof LoginDialog){
			LoginDialog loginDialog = (LoginDialog)widget;
			switch(bit){
				case 70:
					scene.select((byte)1);
					break;
				case 72:
					// Invalid input sends nothing and leaves the scene's stored credentials
					// unchanged.
					if(loginDialog.validate()){
				        scene.accountName = loginDialog.getUsername();
				        scene.password = loginDialog.getPassword();
				        LoginRequestHandler.getInstance().sendVersionLogin(scene.accountName,scene.password);
					}
					break;
			}
		}        
    }

    SceneEventListener(MainMenuScene mainMenuScene) {
        scene = mainMenuScene;
    }
}
