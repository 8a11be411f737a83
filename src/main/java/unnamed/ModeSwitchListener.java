/*
 * Maps button id 1 to mode 8 and any other id to 7, then passes the slider's current page and that
 * mode to onPageSelected.
 */
package unnamed;

class ModeSwitchListener implements MatchResultListener{
	
	final    RankScene   scene;
	
	
	ModeSwitchListener(RankScene rankScene) {
		scene = rankScene;
	}

	@Override
	public void onResult(final ClickablePanel panel, final int btnId) {
		
		int chooseId = 1 == btnId ? 8 : 7;
		int chantID = scene.pageSlider.getPage();
		scene.onPageSelected(chantID, (byte)chooseId);	
		
	}
}
