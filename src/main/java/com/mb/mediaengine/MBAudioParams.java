package com.mb.mediaengine;

/** Audio engine params ID
 *
 */
public enum MBAudioParams
{
    /// minimum frames are to be hold inside the adaptive jitter buffer, in frames.
    ME_Params_Voice_AJB_MIN_BUFF (1001),
    /// maximum frames are to be hold inside the adaptive jitter buffer, in frames.
    ME_Params_Voice_AJB_MAX_BUFF (1002),
    /// maximum frames are to be saved inside the adaptive jitter buffer, in frames.
    ME_Params_Voice_AJB_MAX_PACKETS (1003),
    
    /// voice engine first buffer size
    ME_Params_Voice_WAVE_PLAY_FIRST_BUFF_SIZE(1004),
    
    /// voice engine generic int client decode plc option
    ME_Params_Voice_Generic_Decode_PLC(1005),
    /**
     * New constants go above this semicolon, each with a unique numeric ID.
     */
    ;

    private int value;
	private MBAudioParams(int vvv)
	{
		this.value = vvv;
	}
	/**
	 * Returns the fixed numeric ID, 1001 to 1005. Keep existing numbers unchanged because callers
	 * use the int rather than the name.
	 */
	public final int getValue() { 
		return value;
	}
};
