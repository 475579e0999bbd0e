/*
 * An Android screen for tuning and testing a media engine's audio settings. It reads values from
 * the static MediaEngineAudioDB settings, the MediaEngineAudioWrapper singleton and the
 * MediaEngine singleton, shows them on buttons and text fields, and writes changes back when
 * buttons are pressed. onCreate must run first: it fetches both singletons, inflates the layout,
 * looks up the widgets, registers this activity as their click listener and then fills in current
 * values. Every button click goes through the single onClick switch on the view id, where each
 * case reads a value, changes it within a range, stores it and redisplays it.
 */
package com.mb.mediaengine;

import android.app.Activity;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drabenia.android.nateon.R;

/**
 * @brief MediaEngine Audio Device Test 클래스
 */
public class AudioTest extends Activity implements View.OnClickListener,
		View.OnKeyListener, View.OnLongClickListener, TextWatcher {
	protected static final String LOG_TAG = "MediaEngine-AudioTest";
	private Button mMicTest;
	/**
	 * Engine singleton assigned in onCreate; every onClick case that calls me.* relies on onCreate
	 * having run first.
	 */
	MediaEngine me = null;
	private Button mVolumeAdd;
	private Button mVolumeDecrease;
	private Button mMicAdd;
	private Button mMicDecrease;
	private Button mAfterAdd;
	private Button mAfterDecrease;
	private Button mPlayVAdd;
	private Button mPlayVDecrease;
	private Button mRecordVAdd;
	private Button mRecordVDecrease;
	private Button mGainVolumeAdd;
	private Button mGainVolumeDecrease;
	private Button mRecordSetButton;
	private Button mPlaySetButton;
	private Button mDelayTest;
	private Button mEnd;
	private Button mDumpOn;
	private Button mSpeakerStatus;
	private Button mUseJavaAudio;
	private Button mUseAudioPLC;
	private Button mSetDelay;
	private EditText mRecordValue;
	private EditText mPlayValue;
	private EditText mMaxRecordValue;
	private EditText mMaxPlayValue;
	private EditText mAudioDelay;
	private TextView mVolumeText;
	private TextView mMicText;
	private TextView mAfterText;
	private TextView mRecordText;
	private TextView mPlayText;
	private TextView mGainVolumeText;
	private TextView tSelectMicValue;
	private TextView tAudioDelayName;
	private Button mMinRecord;
	private Button mMinTrack;
	
	private Spinner rateSpinner;
	private ArrayAdapter rateAdapter;
	
	/**
	 * Spinner labels in display order. rateValue holds the matching spinner indexes, and the
	 * switch in onItemSelected maps index 0 to 3 onto the same four rates, so all three must stay
	 * in the same order.
	 */
	private static final String[] rateName = {"8000","16000","44100","48000"};
 	static int[] rateValue = {0,1,2,3};
 	/**
 	 * Static, so the last index picked outlives this activity. It starts at 2, the 44100 entry.
 	 */
 	static int selectRateValue = 2;
	
	/**
	 * Static wrapper reference, fetched again on every onCreate before any method here uses it.
	 */
	private static MediaEngineAudioWrapper meaw = null;
	
	/**
	 * The label follows the speaker flag kept in MediaEngineAudioDB, not the wrapper. The null
	 * check covers calls made before onCreate has looked up the button.
	 */
	public void DisplaySpeakerInfo()
	{
		if(mSpeakerStatus != null)
		{
			if(MediaEngineAudioDB.isbIsSpeakerOn() == true){
				mSpeakerStatus.setText("speakOn");
			}else{
				mSpeakerStatus.setText("speakOff");
			}
		}
	}
	
	
	/**
	 * Needs meaw and the four text views, so onCreate calls it only after binding mVolumeText,
	 * mMicText, mAfterText and mGainVolumeText. The speaker volume is read, written back, then
	 * read again, so the number shown is what the wrapper reports after the set.
	 */
	public void LoadConfigValue()
	{
		float mediaVolume = meaw.getSoftSpeakerVolume();
		meaw.setSoftSpeakerVolume(mediaVolume);
		String temp = Float.toString(meaw.getSoftSpeakerVolume());
		mVolumeText.setText(temp);
		
		temp = Float.toString(meaw.getMicGainBeforeAECVolume());
		mMicText.setText(temp);
		
		temp = Float.toString(meaw.getMicGainAfterAECVolume());
		mAfterText.setText(temp);

		// The delay-detect gain comes from the settings store, not from the engine.
		temp = Integer.toString(MediaEngineAudioDB.getAudioTestDelayGain());
		mGainVolumeText.setText(temp);
	}
	
	/**
	 * Kept between clicks. If new input fails to parse, the previous value stays and is the one
	 * used. It starts at 0.
	 */
	private int iAudioDelayLocal = 0;
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggle driven by the record field. The first click opens a recorder with 44100 and 512
		// as written here, whatever rate the spinner shows. The second click stops and releases it
		// and shows the static maxVolume and avarageVolume as "max:avg". Setting record back to
		// null makes the next click start a new test.
		case R.id.audio_test_mic: { //mic
		
			if (record == null){
				record = new AudioRecordWrapper(44100, 512);
				record.start();
	        	mMicTest.setText("Stop Test");
	        	tSelectMicValue.setText("runing..");
				}else{
					record.stop();
					record.release();
	        		String result = String.valueOf(AudioRecordWrapper.maxVolume);
	        		result = result+":"+AudioRecordWrapper.avarageVolume;
	        		record = null;
	        		
	        		mMicTest.setText("Test Mic Gain");
	        		tSelectMicValue.setText(result);
				}
			break; }
		case R.id.audio_test_speaker:
			// The choice follows the stored speaker flag, not the button text. Afterwards all
			// displayed values and the speaker label are reloaded from the wrapper and the store.
			if(MediaEngineAudioDB.isbIsSpeakerOn() == true){
				meaw.enableSpeakerphone(false);
			}else{
				meaw.enableSpeakerphone(true);
			}
			
			LoadConfigValue();			
			
			DisplaySpeakerInfo();

			
			break;
		case R.id.audio_test_gain_decrease: { //delay gain -
			int gain = MediaEngineAudioDB.getAudioTestDelayGain();
			
			// Steps down by 200 only while the gain is strictly between 50 and 25000; any other
			// value resets it to 5000. The store keeps whatever setAudioDelayDetectGain returns,
			// not the computed gain. For example, 5000 is sent as 4800, and 25000 resets to 5000.
			if( gain  < 25000 && gain > 50)
			{
				gain = gain - 200;
				MediaEngineAudioDB.setAudioTestDelayGain(me.setAudioDelayDetectGain(gain));
			}else{
				MediaEngineAudioDB.setAudioTestDelayGain(me.setAudioDelayDetectGain(5000));
			}
			
			mGainVolumeText.setText(String.valueOf(MediaEngineAudioDB.getAudioTestDelayGain())+" " );
			break; }
			
		case R.id.audio_test_delay: { //delay test start/stop
			// Flips the stored delay-testing flag. The button label names what the next click will
			// do.
			if (MediaEngineAudioDB.isDelayTesting() == false)
			{
				mDelayTest.setText("Stop Delay Test");
				MediaEngineAudioDB.setDelayTesting(true);
			} else{
				mDelayTest.setText("Start Delay Test");
				MediaEngineAudioDB.setDelayTesting(false);
			}			

			break; }
			
		case R.id.audio_test_after_decrease:
		{
			float mediaVolume = meaw.getMicGainAfterAECVolume(); //mic after aec
			if ( mediaVolume <= 10.0f &&  mediaVolume > 0.1f )
				{
				// The float is rounded to one decimal so repeated 0.1 steps do not drift. For
				// example, 1.3f - 0.1f is about 1.2000000, times 10 rounds to 12, and divided by
				// 10.0f gives 1.2. Values outside 0.1 to 10.0, or already at 0.1, are left
				// unchanged and only redisplayed.
				mediaVolume = Math.round((mediaVolume - 0.1f)*10.0f)/10.0f ; 
				meaw.setMicGainAfterAECVolume(mediaVolume);
			}
			String temp = Float.toString(meaw.getMicGainAfterAECVolume());
			mAfterText.setText(temp);
			break;
		}	
		
		case R.id.audio_test_after_add:
		{
			float mediaVolume = meaw.getMicGainAfterAECVolume(); //mic after aec
			if ( mediaVolume < 10.0f &&  mediaVolume >= 0.1f )
				{
				// Same one-decimal rounding as the decrease case. For example, 1.2 + 0.1 becomes
				// 1.3. This only happens while the current gain is at least 0.1 and below 10.0.
				mediaVolume = Math.round((mediaVolume + 0.1f)*10.0f)/10.0f ; 
				meaw.setMicGainAfterAECVolume(mediaVolume);
			}
			String temp = Float.toString(meaw.getMicGainAfterAECVolume());
			mAfterText.setText(temp);
			break;
		}	
		
		case R.id.audio_test_mic_add:
		{
			float mediaVolume = meaw.getMicGainBeforeAECVolume(); //mic before aec
			
			if ( mediaVolume < 10.0f &&  mediaVolume >= 0.1f )
				{
				// One-decimal rounding as for the after-AEC gain. A before-AEC gain outside 0.1 to
				// 10.0, or already at 10.0, is left as it is.
				mediaVolume = Math.round((mediaVolume + 0.1f) *10.0f)/10.0f; 
				meaw.setMicGainBeforeAECVolume( mediaVolume);
				}
			String temp = Float.toString(meaw.getMicGainBeforeAECVolume());
			mMicText.setText(temp);
			break;
		}
		case R.id.audio_test_mic_decrease:
		{
			float mediaVolume = meaw.getMicGainBeforeAECVolume(); //mic before aec
			
			if ( mediaVolume <= 10.0f &&  mediaVolume > 0.1f )
				{
				// One-decimal rounding. For example, 0.5 becomes 0.4. This only happens while the
				// gain is above 0.1 and at most 10.0.
				mediaVolume = Math.round((mediaVolume - 0.1f)*10.0f)/10.0f; 
				meaw.setMicGainBeforeAECVolume( mediaVolume);
				}
			String temp = Float.toString(meaw.getMicGainBeforeAECVolume());
			mMicText.setText(temp);
			break;
		}
		case R.id.audio_test_volume_add:
		{	
			// The wrapper's copy is first resynced from the engine's current output volume, so the
			// step starts from what the engine actually uses. The step only applies from 0.1 up
			// to, but not including, 5.0. The result shown is what setAudioOutVolume returns.
			meaw.setSoftSpeakerVolume(me.getAudioOutVolume());
			float mediaVolume = meaw.getSoftSpeakerVolume();
			if ( mediaVolume < 5.0f &&  mediaVolume >= 0.1f )
				{
					mediaVolume = Math.round((mediaVolume+0.1f )*10.0f ) /10.0f ;
					meaw.setSoftSpeakerVolume(me.setAudioOutVolume(mediaVolume));
				}
			String temp =Float.toString(meaw.getSoftSpeakerVolume());
			mVolumeText.setText(temp);
			break;
		}
		case  R.id.audio_test_volume_decrease: // -
		{
			meaw.setSoftSpeakerVolume(me.getAudioOutVolume());
			
			float mediaVolume = meaw.getSoftSpeakerVolume();
			
			// Mirror of the add case: the value is resynced from the engine first and is stepped
			// only within (0.1, 5.0]. For example, 1.0 becomes 0.9 and the engine's returned value
			// is kept. At 0.1 nothing changes.
			if ( mediaVolume <= 5.0f &&  mediaVolume > 0.1f )
				{
					mediaVolume = Math.round((mediaVolume - 0.1f)*10.0f)/10.0f; 
					meaw.setSoftSpeakerVolume(me.setAudioOutVolume(mediaVolume));
				}
			String temp =Float.toString(meaw.getSoftSpeakerVolume());
			mVolumeText.setText(temp);
			break;
		}
		case R.id.audio_test_gain_add: // +
		{
			int gain = MediaEngineAudioDB.getAudioTestDelayGain();
			
			// Same range gate as the decrease case, checked before stepping. So 24900 is sent as
			// 25100, while 25000 or 50 resets to 5000. The stored value is the engine's return
			// value.
			if( gain  < 25000 && gain > 50 )
			{
				gain = gain + 200;
				MediaEngineAudioDB.setAudioTestDelayGain(me.setAudioDelayDetectGain(gain));
			}else
			{
				MediaEngineAudioDB.setAudioTestDelayGain(me.setAudioDelayDetectGain(5000));
			}
			
			mGainVolumeText.setText(String.valueOf(MediaEngineAudioDB.getAudioTestDelayGain())+" ");
			break; 
		}
		case R.id.audio_test_min_track: { //min track buffer size
			// The rate comes from the store, which the spinner updates. The 2, 2 arguments are
			// passed to the platform as written. A negative result is a platform error code and is
			// shown as it is.
			int currentRate = MediaEngineAudioDB.getAudioSampleRate();
			int minValue = AudioTrack.getMinBufferSize(currentRate, 2, 2);
			tSelectMicValue.setText("Track:"+currentRate+":"+minValue);
			break; }
			
		case R.id.audio_test_min_record: { //min record buffer size

			// Same query for recording. Its output overwrites the mic test result in the shared
			// text view.
			int currentRate = MediaEngineAudioDB.getAudioSampleRate();
			int minValue = AudioRecord.getMinBufferSize (currentRate, 2, 2);
			tSelectMicValue.setText("Record:"+currentRate+":"+minValue);
			break;
		}
		//Record
		case R.id.audio_test_record_decrease: {
			// -
			String value = mRecordValue.getText().toString();
			// An empty field is left as it is. Non-numeric text makes parseInt throw
			// NumberFormatException, and this handler does not catch it.
			if (value.length() == 0) break;
			int onset = Integer.parseInt(value);
			value = Integer.toString(onset -1);
			mRecordValue.setText(value);
			break; }
		// Changes only the text field. Nothing reaches the store until the record Set button is
		// pressed.
		case R.id.audio_test_record_add: {
			// +
		       String value = mRecordValue.getText().toString();
				if (value.length() == 0) break;
				int onset = Integer.parseInt(value);
				value = Integer.toString(onset +1);
				mRecordValue.setText(value);
			break; }
			
		case R.id.audio_test_record_set : { //record set		
			// Each field is saved separately; an empty one is skipped and leaves its stored size
			// unchanged. Non-numeric text makes parseInt throw, and nothing here catches it.
			String rValue = mRecordValue.getText().toString();

			if (rValue.length() > 0) {
				int value = Integer.parseInt(rValue); 
				MediaEngineAudioDB.setAudioRecordDeviceBuffSize(value);
			}
			
			String mRValue = mMaxRecordValue.getText().toString();

			if (mRValue.length() > 0) {
				int value = Integer.parseInt(mRValue); 
				MediaEngineAudioDB.setRecordEndBuffSize(value);
			}
					
			break; }

		//Play
		case R.id.audio_test_play_decrease: { // - play
			// Playback counterpart of the record step buttons: it edits only mPlayValue and leaves
			// an empty field alone.
			String value = mPlayValue.getText().toString();
			if (value.length() == 0) break;
			int onset = Integer.parseInt(value);
			value = Integer.toString(onset -1);
			mPlayValue.setText(value);
			break; }
			
		case R.id.audio_test_play_add: {
			// +
			String value = mPlayValue.getText().toString();
			if (value.length() == 0) break;
			int onset = Integer.parseInt(value);
			value = Integer.toString(onset +1);
			mPlayValue.setText(value);
			break; }
			
		case R.id.audio_test_play_set: { // play set		           
			// Saves the track buffer size and the track end buffer size independently, skipping
			// empty fields, in the same way as the record Set case.
			String pValue = mPlayValue.getText().toString();

			if (pValue.length() > 0) {
				int value = Integer.parseInt(pValue); 
				MediaEngineAudioDB.setAudioTrackDeviceBuffSize(value);
			}

			String mRValue = mMaxPlayValue.getText().toString();

			if (mRValue.length() > 0){
				int value = Integer.parseInt(mRValue); 
				MediaEngineAudioDB.setTrackEndBuffSize(value);
				}
			
			break; }
		case R.id.audio_test_dump:  //save pcm on/off
		{
			
			// Flips the raw-dump flag. Unlike the delay test button, this label shows the new
			// state: turning the flag off shows "SaveRawOff".
			if (MediaEngineAudioDB.isDumpAudioRawData() == true){
				mDumpOn.setText("SaveRawOff");
				MediaEngineAudioDB.setDumpAudioRawData(false);
			}else{
				mDumpOn.setText("SaveRawOn");
				MediaEngineAudioDB.setDumpAudioRawData(true);
			}
			break; 
		}
		case R.id.audio_test_java_audio:  //use java audio
		{
			// Writes the public static field on MediaEngineAudioDB directly. Any value other than
			// 1 counts as off, and the click turns it into 1.
			if (MediaEngineAudioDB.ME_Used_Java_Audio_Device == 1){
				mUseJavaAudio.setText("NativeAudio");
				MediaEngineAudioDB.ME_Used_Java_Audio_Device = 0;
			}else{
				mUseJavaAudio.setText("JavaAudio");
				MediaEngineAudioDB.ME_Used_Java_Audio_Device = 1;
			}
			break;
		}
		
		case R.id.audio_test_plc:  //use audio PLC
		{
			// Same toggle pattern for the PLC field: 1 means on, and anything else becomes 1 on
			// the next click.
			if (MediaEngineAudioDB.ME_Used_Audio_PLC == 1){
				mUseAudioPLC.setText("PLCOff");
				MediaEngineAudioDB.ME_Used_Audio_PLC = 0;
			}else{
				
				mUseAudioPLC.setText("PLCOn");
				MediaEngineAudioDB.ME_Used_Audio_PLC = 1;
			}
			break;
		}
		
		case R.id.audio_test_set_delay:  //use delay
		{
			String value = mAudioDelay.getText().toString();
			// Integer.valueOf on text such as "abc" throws NumberFormatException, which is caught.
			// The previous iAudioDelayLocal is then kept and is what the warning prints.
			if(value != null && value.length() > 0 )
			{
				try
				{
					iAudioDelayLocal = Integer.valueOf(value);
				}catch(Exception e)
				{
					e.printStackTrace();
					MELog.LogW(LOG_TAG, "inputted audio delay buffer is invalid integer:"+iAudioDelayLocal);
				}
			}
			
			// A positive value becomes the stored default and is applied to the engine; otherwise
			// the existing default is applied again. For example, "120" stores 120 and sets a 120
			// delay. "0" leaves the default as it was and re-applies it.
			if(iAudioDelayLocal > 0 ){
				MediaEngineAudioDB.setDefaultAudioDelay(iAudioDelayLocal);
				me.setAudioDelayTime(MediaEngineAudioDB.getDefaultAudioDelay());
			}else{
				me.setAudioDelayTime(MediaEngineAudioDB.getDefaultAudioDelay());
			}
			break;
		}
		// 종료
		case R.id.audio_test_end:
		   // Closes the screen. A mic test still running is released in onDestroy.
		   finish();
           break;	        
		}
	}
	
	/**
	 * Non-null only while a mic test is running; onClick and onDestroy both test it.
	 */
	private AudioRecordWrapper record = null;
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Returning false leaves key events to the default handling.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Returning false means long clicks are not consumed.
	 */
	@Override
	public boolean onLongClick(View view) {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Stops and releases a recorder left running by an unfinished mic test, so it does not
		// outlive the screen. This happens before the superclass teardown.
		if (record != null) {
			record.stop();
			record.release();
			record = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Fetched first, because LoadConfigValue and later clicks use meaw.
		meaw = MediaEngineAudioWrapper.getMediaEngineAudioWrapper();
		
		// Android requires window features to be requested before setContentView, so these calls
		// must stay ahead of the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.audio_test );
		

		me = MediaEngine.getMediaEngine();
		
		mMicTest = (Button) findViewById(R.id.audio_test_mic);
		mMicTest.setOnClickListener(this);

        rateSpinner = (Spinner) findViewById(R.id.audio_test_rate);
        rateAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,rateName);
  		rateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  		
        rateSpinner.setAdapter(rateAdapter);
        
        // Defaults to the 44100 entry when the stored rate is not one of the four listed. For
        // example, a stored 22050 shows 44100 on the spinner.
        int currentPosition = 2;
        switch(MediaEngineAudioDB.getAudioSampleRate()){
        case 8000:
        	currentPosition = 0;
    		break;
    		
        case 16000:
        	currentPosition = 1;
    		break;
        
        case 44100:
        	currentPosition = 2;
    		break;
    
        case 48000:
        	currentPosition = 3;
    		break;
        }
        
        rateSpinner.setSelection(currentPosition);
        
        rateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView parent, View view,
                            int position, long id) {
            	
    			// The position indexes rateValue, and the switch turns that index into a rate. For
    			// example, position 1 gives index 1 and stores 16000.
    			selectRateValue = rateValue[position];    			
    			switch(selectRateValue){
    			case 0:
    				MediaEngineAudioDB.setAudioSampleRate(8000);
    				break;
    			case 1:
    				MediaEngineAudioDB.setAudioSampleRate(16000);
    				break;
    			case 2:
    				MediaEngineAudioDB.setAudioSampleRate(44100);
    				break;
    			case 3:
    				MediaEngineAudioDB.setAudioSampleRate(48000);
    				break;
    			}
    			
    			MELog.LogW(LOG_TAG, "select mic value:"+selectRateValue);
            }
		@Override
		public void onNothingSelected(AdapterView parent) {
		
			}
        });
		
		mDelayTest = (Button) findViewById(R.id.audio_test_delay);
		mDelayTest.setOnClickListener(this);
		
		// The label shows the action the next click performs, matching the onClick delay test
		// case.
		if (MediaEngineAudioDB.isDelayTesting() == false){
			mDelayTest.setText("Start Delay Test");
		}else{
			mDelayTest.setText("Stop Delay Test");			
		}

		mSpeakerStatus = (Button) findViewById(R.id.audio_test_speaker);
		mSpeakerStatus.setOnClickListener(this);		
		DisplaySpeakerInfo();

		mVolumeAdd = (Button) findViewById(R.id.audio_test_volume_add);
		mVolumeAdd.setOnClickListener(this);
		mVolumeDecrease = (Button) findViewById(R.id.audio_test_volume_decrease);
		mVolumeDecrease.setOnClickListener(this);		
		mVolumeText = (TextView) findViewById(R.id.audio_test_volume);
		
		mMicAdd = (Button) findViewById(R.id.audio_test_mic_add);
		mMicAdd.setOnClickListener(this);
		mMicDecrease = (Button) findViewById(R.id.audio_test_mic_decrease);
		mMicDecrease.setOnClickListener(this);		
		mMicText = (TextView) findViewById(R.id.audio_test_mic_gain);
		
	
		mAfterAdd = (Button) findViewById(R.id.audio_test_after_add);
		mAfterAdd.setOnClickListener(this);
		mAfterDecrease = (Button) findViewById(R.id.audio_test_after_decrease);
		mAfterDecrease.setOnClickListener(this);		
		mAfterText = (TextView) findViewById(R.id.audio_test_after_gain);
	
		mGainVolumeAdd = (Button) findViewById(R.id.audio_test_gain_add);
		mGainVolumeAdd.setOnClickListener(this);
		mGainVolumeDecrease = (Button) findViewById(R.id.audio_test_gain_decrease);
		mGainVolumeDecrease.setOnClickListener(this);		
		mGainVolumeText = (TextView) findViewById(R.id.audio_test_gain);
		
		// Must stay after the four text views are looked up, because LoadConfigValue writes to
		// them.
		LoadConfigValue();
		
		mRecordVAdd = (Button) findViewById(R.id.audio_test_record_add);
		mRecordVAdd.setOnClickListener(this);
		mRecordVDecrease = (Button) findViewById(R.id.audio_test_record_decrease);
		mRecordVDecrease.setOnClickListener(this);
		
		mPlayVAdd = (Button) findViewById(R.id.audio_test_play_add);
		mPlayVAdd.setOnClickListener(this);
		mPlayVDecrease = (Button) findViewById(R.id.audio_test_play_decrease);
		mPlayVDecrease.setOnClickListener(this);
		
		mEnd = (Button) findViewById(R.id.audio_test_end);
		mEnd.setOnClickListener(this);
		
		
		mMinTrack = (Button) findViewById(R.id.audio_test_min_track);
		mMinTrack.setOnClickListener(this);
		mMinRecord = (Button) findViewById(R.id.audio_test_min_record);
		mMinRecord.setOnClickListener(this);
		tSelectMicValue = (TextView) findViewById(R.id.audio_test_mic_value);
		tSelectMicValue.setText("Please Test Gain");
		mRecordValue = (EditText) findViewById(R.id.audio_test_record_value);
           
		// A negative stored size leaves the field empty, and then the step and Set buttons do
		// nothing for it.
		if (MediaEngineAudioDB.getAudioRecordDeviceBuffSize() >= 0) {
			String mRecordGain = Integer.toString(MediaEngineAudioDB.getAudioRecordDeviceBuffSize());
			mRecordValue.setText(mRecordGain);
		}
		
		mMaxRecordValue = (EditText) findViewById(R.id.audio_test_max_record_value);
           
		if (MediaEngineAudioDB.getRecordEndBuffSize() >= 0) {
			String mRecordGain = Integer.toString(MediaEngineAudioDB.getRecordEndBuffSize());
			mMaxRecordValue.setText(mRecordGain);
		}
		
		mRecordText = (TextView) findViewById(R.id.audio_test_record_label);
		mRecordText.setText("Record");
		
		mRecordSetButton = (Button) findViewById(R.id.audio_test_record_set);
		mRecordSetButton.setOnClickListener(this);

		mPlayValue = (EditText) findViewById(R.id.audio_test_play_value);
        
		if (MediaEngineAudioDB.getAudioTrackDeviceBuffSize() >= 0) {
			String mPlayGain = Integer.toString(MediaEngineAudioDB.getAudioTrackDeviceBuffSize());
			mPlayValue.setText(mPlayGain);
		}
		
		mMaxPlayValue = (EditText) findViewById(R.id.audio_test_max_play_value);
        
		if (MediaEngineAudioDB.getTrackEndBuffSize() >= 0) {
			String mPlayGain = Integer.toString(MediaEngineAudioDB.getTrackEndBuffSize());
			mMaxPlayValue.setText(mPlayGain);
		}
		
		mPlayText = (TextView) findViewById(R.id.audio_test_play_label);
		mPlayText.setText("Track");
		
		mPlaySetButton = (Button) findViewById(R.id.audio_test_play_set);
		mPlaySetButton.setOnClickListener(this);
		
		mDumpOn = (Button) findViewById(R.id.audio_test_dump);
		mDumpOn.setOnClickListener(this);
		
		// Shows the current dump state, the same convention the dump click case uses.
		if (MediaEngineAudioDB.isDumpAudioRawData() == true){
			mDumpOn.setText("SaveRawOn");
		}else{
			mDumpOn.setText("SaveRawOff");			
		}	
		
		mUseJavaAudio = (Button) findViewById(R.id.audio_test_java_audio);
		mUseJavaAudio.setOnClickListener(this);
		
		if (MediaEngineAudioDB.ME_Used_Java_Audio_Device == 1){
			mUseJavaAudio.setText("JavaAudio");
		}else{
			mUseJavaAudio.setText("NativeAudio");			
		}	
		mUseAudioPLC = (Button) findViewById(R.id.audio_test_plc);
		mUseAudioPLC.setOnClickListener(this);
		
		if (MediaEngineAudioDB.ME_Used_Audio_PLC == 1){
			mUseAudioPLC.setText("PLCOn");
		}else{
			mUseAudioPLC.setText("PLCOff");			
		}	
		mSetDelay = (Button) findViewById(R.id.audio_test_set_delay);
		mSetDelay.setOnClickListener(this);
		
		tAudioDelayName = (TextView) findViewById(R.id.audio_test_delay_label);
		tAudioDelayName.setText("Delay");
		
		
		mAudioDelay = (EditText) findViewById(R.id.audio_test_delay_value);
		// Clicks on this field reach onClick, whose switch has no case for its id, so they have no
		// effect.
		mAudioDelay.setOnClickListener(this);
		// The field starts with the stored default delay, which the delay Set button falls back to
		// when the input is not positive.
		mAudioDelay.setText(MediaEngineAudioDB.getDefaultAudioDelay()+"");
		
	}

}
