/*
 * Dialog click listener that keeps no reference to the given host and takes no action on any
 * click.
 */
package app.ui;

import android.content.DialogInterface;

import zenbetix.yaffa.MokedActivity;

public class TroubleDialogListener implements DialogInterface.OnClickListener 
{	
	public TroubleDialogListener(MokedActivity.DialogHost host) 
	{
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	}
}
