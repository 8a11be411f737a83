/*
 * Handles result 0 from the team rename dialog. It checks the entered name and, if the name
 * passes, asks for confirmation in a message box whose positive button passes the name and dialog
 * to RenameListener. Other panels and codes are ignored.
 */
package unnamed;

final class RenameActionListener implements ResultListener2 {

	RenameActionListener(){
		
	}
	
    @Override
    public void onResult(TipPanel result, int dialogCode) {
        if (!(result instanceof RenameTeamDialog)) {
        	return;
        }
        RenameTeamDialog dialog2 = (RenameTeamDialog)result;
        if (dialogCode == 0) {
            String nameBeforeUse = dialog2.getTeamName();//获取名字
            // A null or empty name stops here with a message. A name equal to a lone newline stops
            // at the next check, while a longer name containing a newline goes on to confirmation.
            if (nameBeforeUse == null || "".equals(nameBeforeUse)) {
                MessageBox.show("");
                return;
            }
            if ("\n".equals(nameBeforeUse)) {
                MessageBox.show("\u540D\u5B57\u4E0D\u5408\u6CD5\n\u542B\u6709\u56DE\u8F66\u7B26");
                return;
            }
            MessageBox box3 = new MessageBox();
            box3.setMessage("\u662F\u5426\u4F7F\u7528\u4FEE\u6539\u961F\u540D\u5361\n\u8FDB\u884C\u6539\u540D");
            box3.setNegativeButton("", null);
            box3.setPositiveButton("", new RenameListener(this,nameBeforeUse,dialog2));
            box3.show();
       }
    }

}
