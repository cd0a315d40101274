package unnamed;

import android.view.View;

import com.mirera.androidzb.CallingNewUI;

public class SpeakerButtonListener implements View.OnClickListener
{

	final CallingNewUI ui;

	public SpeakerButtonListener(CallingNewUI ui)
	{
		super();
		this.ui = ui;
	}

	@Override
	public void onClick(View v)
	{
		// Flips the connected flag, copies it into the shared sessionActive flag, and routes audio
		// to speakerphone when on.
		CallingNewUI.setConnected(ui,!CallingNewUI.isConnected(ui));
		
		CallManager2.sessionActive = CallingNewUI.isConnected(ui);
		boolean isVoiceDetectionEnabled = CallManager2.sessionActive;
		
		if (CallingNewUI.getFreeSpeechButton(ui).isSelected())
		{
			CallingNewUI.getFreeSpeechButton(ui).setSelected(false);	
		} else
		{
			CallingNewUI.getFreeSpeechButton(ui).setSelected(true);	
		}
		
		// Speakerphone is only set when an audio manager exists. The button still toggles without
		// one.
		if(CallingNewUI.getAudioManager(ui)!=null ){
			ui.setSpeakerphone(CallingNewUI.isConnected(ui));
		}
	}

}
