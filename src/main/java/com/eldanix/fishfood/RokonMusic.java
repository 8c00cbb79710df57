package com.eldanix.fishfood;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Static wrapper around a single shared MediaPlayer; only one music file can be loaded or playing
 * at a time.
 */
public class RokonMusic
{
    private static MediaPlayer _mediaPlayer;
    private static String currentFile;

	/**
	 * Loads an audio file as an input stream into the media player
	 * Must be called before "play" is called so the player knows what to play
	 * @param String _name name of the file to play
	 */
	public static void load(String _name, Context _context, boolean _continuous, boolean _force)
	{
		try
		{
	    	// Rebuilds the player when the name differs, or when the same name is requested with
	    	// _force set. The names are compared by reference with ==, not by content.
	    	if (currentFile == _name && _force || currentFile != _name)
	    	{
	    		System.out.println("loading audio file: " +_name);
	    		
	    		if (_mediaPlayer != null)
	    		{
	    			// The old player is released before being replaced.
	    			_mediaPlayer.release();
	    		}
	    		_mediaPlayer = new MediaPlayer();
				
	    		if (_continuous)
	    		{
	    			// Looping is set before the data source, so it applies to the new player.
	    			setContinuous(true);
	    		}
	    		
				AssetFileDescriptor afd = _context.getAssets().openFd(_name);
				_mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				_mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				_mediaPlayer.prepare();
				// currentFile is recorded only after prepare() succeeds, so a failed load leaves
				// the old name in place.
				currentFile = _name;
	    	}
		}
		catch (IOException e)
		{
			Log.e("error", "CANNOT FIND " +_name+ " IN ASSETS");
			e.printStackTrace();
		}
	}
	
	/**
	 * Call play to play an audio file
	 * @param String _name name of the file to play
	 */
	public static void play(String _name, Context _context, boolean _continuous, boolean _force)
	{
		RokonMusic.load(_name, _context, _continuous, _force);
		try
	    {
			// Any failure from start() is swallowed, including a player left unprepared by a
			// failed load.
			_mediaPlayer.start();
	    }
		catch (Exception e) {}
	}
	    
	public static boolean isContinuous()
	{
	    // Throws if called before the first load() or after end(), because _mediaPlayer is null
	    // then.
	    return _mediaPlayer.isLooping();
	}
	    
	public static boolean isPlaying()
	{
	    return _mediaPlayer.isPlaying();
	}
	
	public static String getPlaying()
	{
	    return currentFile;
	}
	    
	/**
	 * Sets whether or not the audio file should loop continuously
	 * @param boolean _continuous
	 */
	public static void setContinuous(boolean _continuous)
	{
		_mediaPlayer.setLooping(_continuous);
	}
	   
	/**
	 * Sets the volume of the audio
	 * @param float volume according to android documentation "floating point value between 0.0 (silence) and 1.0 (max volume)"
	 */
	public static void setVolume(float volume)
	{
		_mediaPlayer.setVolume(volume,volume);
	}
	/**
	 * Call this to pause any audio currently playing
	 */
	public static void pause()
	{
		try 
		{
			// currentFile is checked first, so pause() is skipped before anything was ever loaded.
			if (currentFile != null && _mediaPlayer.isPlaying())
			{
				_mediaPlayer.pause();
			}
		}
		catch (Exception e) {}
	}
	    
	/**
	 * Seeks the current audio back to its start
	 */
	public static void restart()
	{
	    _mediaPlayer.seekTo(0);
	}
	    
	/**
	 * Stop the currently playing audio file
	 */
	public static void stop()
	{
		try
		{
		    if (currentFile != null)
		    {
		        _mediaPlayer.stop();
		    }    
		}
		catch (Exception e) {}
		
	}
	
	/**
	 * Get the media player
	 */
	public static MediaPlayer getMediaPlayer()
	{
		return _mediaPlayer;
	}

	/**
	 * Call this to release the media player back to the android os, releases the object
	 */
	public static void end()
	{
		try
		{
		    // currentFile is cleared with the player, so a later play() loads the file again.
		    if (currentFile != null)
		    {
    		    if (_mediaPlayer.isPlaying())
    		    {
    		    	RokonMusic.stop();
    		    }
    
    		    _mediaPlayer.release();
    		    _mediaPlayer = null;
    		    currentFile = null;
		    }
		}
		catch (Exception e) {}
	}

}
