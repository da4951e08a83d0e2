/*
 * Shows a CubeRenderer in a GLSurfaceView and turns touch input into shared renderer state and
 * preference changes. A drag writes the static CubeRenderer fields angleX, angleY and
 * inertiaEnabled, which the Wallpaper engine also writes, and drags are ignored while
 * Wallpaper.touchLocked is set. A long press adds one to the "changeFilter" string preference and
 * a double tap adds one to "changePhotoFrame". The constructor installs the renderer either on the
 * calling thread or from a worker thread that it starts and then waits for.
 */
package com.cybera.myphoto;

import app.media.ErrorLogger;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

//PARA LA VISTA PRINCIPAL
class PhotoGLView extends GLSurfaceView implements Runnable {
	private CubeRenderer renderer;
	Context context;
	GestureDetector gestureDetector;
	/**
	 * Keeps the drag anchor ("anteriorX", "anteriorY") from one touch event to the next.
	 */
	private final Bundle prefs = new Bundle();
	Thread thread;
	
	private class GestureHandler extends GestureDetector.SimpleOnGestureListener{     
	    @Override public void onLongPress(MotionEvent e) {
	       try {
			// The preference is stored as a string, so it is parsed, incremented and written back,
			// e.g. "2" becomes "3"; a non-numeric value throws, is logged, and leaves the
			// preference unchanged.
			int value=Integer.parseInt(Preferences.getChangeFilter(context))+1;
			SharedPreferences.Editor editorPreferencias=PreferenceManager.getDefaultSharedPreferences(context).edit();
			editorPreferencias.putString("changeFilter", ""+value);	
			editorPreferencias.commit();
	       } catch (Exception ex) { 	    
	      	 ErrorLogger.log("DesktopEvents", "onLongPress", "", ex);
	       }
	    }
	   
	    @Override
	    public boolean onDoubleTap(MotionEvent e){
	    	try {
	    		// Same read, add one, write back cycle as the long press, applied to the photo
	    		// frame counter.
	    		int value=Integer.parseInt(Preferences.getChangePhotoFrame(context))+1;
				SharedPreferences.Editor editorPreferencias=PreferenceManager.getDefaultSharedPreferences(context).edit();
				editorPreferencias.putString("changePhotoFrame", ""+value);	
				editorPreferencias.commit();

					
			} catch (Exception ex) { 			    	 
				ErrorLogger.log("DesktopEvents", "MyGestureListener", "", ex);
			}
	      // Returning true marks the double tap as consumed.
	      return true;
	    }   
	 
	    
	  }	
	
	PhotoGLView(Context context, boolean useThread) {
		super(context);
		this.context = context;
		gestureDetector = new GestureDetector(context, new GestureHandler());
		
		try {
			// With useThread, run() builds and installs the renderer on the new thread, and join()
			// blocks until it has finished, so the renderer is set before the constructor returns.
			if(thread==null&&useThread){
				thread = new Thread( this);
				thread.setPriority(Thread.MAX_PRIORITY);
				thread.start();
				thread.join();
			}else{				
				if(thread!=null){
					thread.suspend();
				}
				renderer = new CubeRenderer(context);
				setRenderer(renderer);
			}
		} catch (Exception e) {
 			// Any exception from starting or joining the thread falls back to installing the
 			// renderer on the calling thread.
 			renderer = new CubeRenderer(context);
			setRenderer(renderer);
		} 
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		//para detectar cuando sea sobre la pantalla
				try {
					int action = event.getAction();
					float x = event.getX();
					float y = event.getY();
					
					// The detector sees every event before the lock check, so long press and
					// double tap still work while drags are locked.
					gestureDetector.onTouchEvent(event);

					if(!Wallpaper.touchLocked){
						switch (action) {
							case MotionEvent.ACTION_DOWN:
								prefs.putFloat("anteriorX", x);
								prefs.putFloat("anteriorY", y);
								CubeRenderer.inertiaEnabled=true;
		                        break;
		                    case MotionEvent.ACTION_MOVE:
								// Angles are measured from the down point, not from the previous
								// move, and the anchor is never updated during a move; down at
								// (100,200) then move to (130,180) gives angleX 30 and angleY -20.
								float anteriorX = prefs.getFloat("anteriorX");
								float anteriorY = prefs.getFloat("anteriorY");
								CubeRenderer.angleX = x -anteriorX;
								CubeRenderer.angleY = y - anteriorY;
								CubeRenderer.inertiaEnabled = false;
		                        break;
	
		                    case MotionEvent.ACTION_UP:
		                    	CubeRenderer.inertiaEnabled = true;
		                        break;	                        		                    						

		                }
					}
	        	} catch (Exception ex) { 			    	 
					ErrorLogger.log("DesktopEvents", "onTouchEvent", "", ex);
				}
		// Always returns true so this view keeps receiving the rest of the gesture.
		return true;
	}								

	@Override
	public void run() {
		renderer = new CubeRenderer(context);
		setRenderer(renderer);			
	}
}
