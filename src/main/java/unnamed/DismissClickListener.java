/*
 * Closes the clicked dialog; the dialog it belongs to is stored but not used by the click.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 服务器错误对话框的关闭事件监听器
 * 
 *
 */
class DismissClickListener implements DialogInterface.OnClickListener {
	final ServerErrorDialog owner;
	DismissClickListener(ServerErrorDialog son)
	{
		owner = son;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}
