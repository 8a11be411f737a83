/*
 * On result 0, opens a confirmation message box whose positive button passes this listener, with
 * its dialog and hero fields, to CancelTrainingListener. Other codes do nothing.
 */
package unnamed;

class TrainingCancelListener implements ResultListener2 {
    
    final TrainingDialog owner;
    final BallHero stats;
    TrainingCancelListener(TrainingDialog widget, BallHero h){
        this.owner = widget;
        this.stats = h;
    } 
    
    @Override
    public void onResult(TipPanel res, int code) {
        if (code == 0) {
            MessageBox box = new MessageBox();
            box.setMessage("\u53D6\u6D88\u8BAD\u7EC3\u5C06\u65E0\u6CD5\u83B7\u5F97\u4EFB\u4F55\u7ECF\u9A8C\n\u662F\u5426\u786E\u5B9A?");
            box.setPositiveButton("", new CancelTrainingListener(this));
            box.setNegativeButton("", null);
            box.show();
        }
    }
 
}
