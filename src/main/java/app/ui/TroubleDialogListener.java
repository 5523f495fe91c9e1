package app.ui;

import android.content.DialogInterface;

import zenbetix.yaffa.Trouble2Activity;

/**
 * The host is not stored, and a click runs no code here.
 */
public class TroubleDialogListener implements DialogInterface.OnClickListener 
{	
	public TroubleDialogListener(Trouble2Activity.DialogHost host) 
	{
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	}
}
