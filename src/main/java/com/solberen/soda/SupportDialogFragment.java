/*
 * Builds a support prompt whose title, message, button labels and target link are all read through
 * Xlate translation keys. The positive button records a "Support"/"OkLetsGo" analytics event and
 * opens the translated link with an ACTION_VIEW intent. The negative button records
 * "Support"/"NoThanks" and cancels the dialog. Screen-view tracking comes from the parent class.
 */
package com.solberen.soda;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class SupportDialogFragment extends TrackedDialogFragment {

	/**
	 * Holds the dialog last built by onCreateDialog; nothing else in this class reads it.
	 */
	private Dialog supportDialog = null;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Only delegates, so the parent still obtains its tracker and screen name here before
		// onResume uses them.
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {


		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle(Xlate.getTranslation("solberen.soda.support.title", getActivity()));
		// Builder-level cancelable is off, so the two buttons are the intended way to close the
		// prompt.
		builder.setMessage(Xlate.getTranslation("solberen.soda.support.text", getActivity()))
	           .setCancelable(false)
	           .setPositiveButton(Xlate.getTranslation("solberen.soda.support.buttonok", getActivity()), new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
                	Analytics.sendEvent("Support", "OkLetsGo", null, getActivity());
	       			// The link is whatever the "solberen.soda.support.link" translation holds; it
	       			// must parse to a URI that an ACTION_VIEW activity can open.
	       			startActivity(new Intent(android.content.Intent.ACTION_VIEW).setData(Uri.parse(Xlate.getTranslation("solberen.soda.support.link", getActivity()))));	       			
	               }
	           })
	           .setNegativeButton(Xlate.getTranslation("solberen.soda.support.buttoncancel", getActivity()), new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	Analytics.sendEvent("Support", "NoThanks", null, getActivity()); 
	            	dialog.cancel();
	               }
	           });
		supportDialog = builder.create();
		
		return supportDialog;
	}
	
	
	

}
