/*
 * Runs a live wallpaper whose engine drives CubeRenderer through EGL by hand. Every EGL and GL
 * call goes through one single-thread executor. onSurfaceCreated queues EGL setup and renderer
 * creation, onSurfaceChanged queues a resize, onVisibilityChanged queues the render task, which
 * queues itself again after each frame, and onSurfaceDestroyed queues the teardown and waits for
 * it. Because the queue runs in order, setup always comes before any draw or resize that is queued
 * after it. Along the way, static AppConstants flags (needsReload, needsRestart, renderFailed,
 * surfaceCreated, surfaceChanged) are raised for other code to read. Most failures are logged,
 * shut the executor down and stop the service.
 */
package com.cybera.myphoto;

import app.media.AppConstants;
import app.media.ErrorLogger;

import android.app.AlertDialog;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class Wallpaper extends WallpaperService {
	/**
	 * Starts true, so drags are ignored both here and in PhotoGLView until other code clears it.
	 */
	public static boolean touchLocked=true;
	
    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }
    
    private class WallpaperEngine extends Engine {
    	SurfaceHolder holder;
    
		/**
		 * An EGL context is current on one thread only, so keeping setup, drawing and teardown on
		 * this one worker keeps the eglMakeCurrent binding valid for every later task.
		 */
		private ExecutorService executor;
		private Runnable renderTask; 
		private CubeRenderer renderer;
		private GL10 gl;
		private EGL10 egl;
		private EGLContext eglContext;
		private EGLDisplay eglDisplay;
		private EGLSurface eglSurface;

		/**
		 * Holds the drag anchor between touch events, as in PhotoGLView.
		 */
		private final Bundle prefs = new Bundle();
		
		/**
		 * Stays -1 until the first onSurfaceChanged; onVisibilityChanged replays the size only
		 * once both dimensions are positive.
		 */
		private int width = -1;
		private int height = -1;
		private int format = -1;
		
		private AlertDialog dialog = null;
		private AlertDialog.Builder dialogBuilder=null;
		
    	@Override
		 public void onCreate(SurfaceHolder surfaceHolder) {
			 super.onCreate(surfaceHolder);
			 AppConstants.engineCreated = true;
			 
			 try {
				 holder = surfaceHolder;
				 
         	     AppConstants.needsReload= true;
                 
                 try {
             		// In preview mode textureLoaded is preset to true; otherwise it is false,
             		// leaving CubeRenderer to load.
             		if(isPreview()){
                         CubeRenderer.textureLoaded  = true;
             		}else{
                         CubeRenderer.textureLoaded  = false;
             		}             		 
                 } catch (Exception e) {
                	 AppConstants.needsRestart =true;
                 }

                 executor = Executors.newSingleThreadExecutor();
		         // Draws one frame, swaps buffers, then queues itself again, so a visible
		         // wallpaper redraws continuously on the executor thread.
		         renderTask = new Runnable() {
		        	 @Override
		        	 public void run() {
		        		 try {
                			 // Until the setup task has assigned renderer and egl, the task does
                			 // nothing and also does not queue itself again, so drawing only
                			 // starts on a later visibility change.
                			 if( renderer!=null && egl != null){
                				 //si el contexto se ha perdido
                				 if(gl == null && eglContext!=null){
                    				 gl = (GL10) eglContext.getGL();
                				     
                				 }
                				 if(gl!=null){
                					 renderer.onDrawFrame(gl);
                				 }
                   			     try {
 									 egl.eglSwapBuffers(eglDisplay, eglSurface);
                   			     } catch (Exception  e) {
            			        	 ErrorLogger.log("WALLPAPER", "onCreate", "", e);
            			        	 
                    			     AppConstants.renderFailed = true;
                    			     
                                     executor.shutdownNow();
                                     try {
                                    	 stopSelf();
				    			         Wallpaper.this.stopSelf();
				    			         AppConstants.needsRestart =true;                   							
									 } catch (Exception e1) {
			        	 				ErrorLogger.log("WALLPAPER", "onSurfaceCreated", "", e1);
			        	 				AppConstants.needsRestart =true;
									}
                    		      }
                   			     
                			     // Queuing the next frame instead of looping lets resize and
                			     // teardown tasks run between frames. The loop ends on its own
                			     // once the engine is hidden, the context is lost or a failure was
                			     // flagged; eglGetError also clears the pending EGL error.
                			     if(isVisible() && egl.eglGetError() != EGL11.EGL_CONTEXT_LOST && !AppConstants.renderFailed){
                                     executor.execute(renderTask);
                			     }
        					     	
                			 }

		        		 } catch (Exception e) {
	        				// Any failure in drawing stops the executor and the service and raises
	        				// needsRestart.
	        				ErrorLogger.log("WALLPAPER", "onCreate", "", e);
           			        AppConstants.renderFailed = true;
                            executor.shutdownNow();
                            try {                  
                                stopSelf();
			    				Wallpaper.this.stopSelf();
			    				AppConstants.needsRestart =true;
			    			} catch (Exception e1)  {
	        					ErrorLogger.log("WALLPAPER", "onSurfaceCreated", "", e1);
	        					AppConstants.needsRestart =true;
		    					}
		        		 }
		        	 }
		         };
		             
             } catch (Exception e) {
 				// If the failure happened before the executor was created, shutdownNow throws; the
 				// inner catch logs that and still raises needsRestart.
 				ErrorLogger.log("WALLPAPER", "onCreate", "", e);
 		        AppConstants.renderFailed = true;

                try {    
            		executor.shutdownNow();
                    AppConstants.needsRestart =true;
        		} catch (Exception e1)  {
					ErrorLogger.log("WALLPAPER", "onCreate", "", e1);
                	AppConstants.needsRestart =true;

				}
             }  		
		 }

		 @Override
		 public void onDestroy() {
		    // shutdown() lets tasks that are already queued finish but accepts no new ones.
		    super.onDestroy(); 
		    AppConstants.needsRestart = true;
		    AppConstants.needsReload= true;
	       try {
			     executor.shutdown();
	             stopSelf();
    			 Wallpaper.this.stopSelf();
    			 AppConstants.needsRestart =true;
			} catch (Exception e)  {
				ErrorLogger.log("WALLPAPER", "onDestroy", "", e);
    			 AppConstants.needsRestart =true;
			} 
            //si hay algún mensaje
            if(dialog!=null){
        		 // Dismisses any dialog still showing so it does not outlive the engine.
        		 try {
					 dialog.dismiss();
					 dialog= null;
					 dialogBuilder=null;
				} catch (Exception e) {
					ErrorLogger.log("Wallpaper", "dialogGlobal.dismiss()", "", e);	
				}            	
            }
		 }
		    
		 /**
		  * Stores the new size and queues a resize on the executor, so it uses the gl obtained on
		  * that thread and runs after any setup queued before it.
		  */
		 @Override
		 public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, final int width, final int height) {
		    super.onSurfaceChanged(surfaceHolder, format, width, height);
			try {
	    	     AppConstants.needsReload= true;
                 AppConstants.surfaceChanged = true;
                 // Stored so onVisibilityChanged can resend the same size later.
                 this.format = format;
                 this.holder=surfaceHolder;
                 this.width = width;
                 this.height = height;

				 Runnable sizeTask = new Runnable() {
		        	 @Override
		        	 public void run() {	        		         
		        		 try {		
		        			 if( renderer!=null ){
			                  renderer.onSurfaceChanged(gl, width, height);		                  
		        			 }
		        		 } catch (Exception e)  {
	        				ErrorLogger.log("WALLPAPER", "onSurfaceChanged", "", e);
        				AppConstants.needsRestart =true;

			     		}
		        	 }
		         };
                 executor.execute(sizeTask);

		      } catch (Exception e)  {
  				ErrorLogger.log("WALLPAPER", "onSurfaceChanged", "", e);
            	AppConstants.needsRestart=true;
			  }    	  
		    } 
		    
		    /**
		     * Queues EGL setup on the executor: initialise the display, choose a config, create a
		     * context and a window surface on the holder, make them current, then create the
		     * renderer and pass it the surface.
		     */
		    @Override
		    public void onSurfaceCreated(final SurfaceHolder holder) {
		       super.onSurfaceCreated(holder);
            try {
		    	AppConstants.needsReload=true;

		    	Runnable createTask = new Runnable() {
		        	 @Override
		        	 public void run() {	        		         
		        		 try {
		        			 //inicio y configuración de EGL
				             egl = (EGL10) EGLContext.getEGL();
							 eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
				             int[] version= new int[2];
				             egl.eglInitialize(eglDisplay, version);
				             // Requests an RGB 5-6-5 colour buffer with a 16-bit depth buffer;
				             // only the first matching config is asked for and used.
				             int[] configSpec = new int[] {
		                                EGL10.EGL_RED_SIZE, 5,
		                                EGL10.EGL_GREEN_SIZE, 6,
		                                EGL10.EGL_BLUE_SIZE, 5,
		                                EGL10.EGL_DEPTH_SIZE, 16, 
		                                EGL10.EGL_NONE };
				             EGLConfig[] configs = new EGLConfig[1];
				             int[] numConfig = new int[1]; 
				             egl.eglChooseConfig(eglDisplay, configSpec, configs, 1, numConfig);
				 		     EGLConfig config = configs[0];
				 		        
				 		     eglContext = egl.eglCreateContext(eglDisplay, config, EGL10.EGL_NO_CONTEXT, null);		
				 		     eglSurface = egl.eglCreateWindowSurface(eglDisplay, config, holder, null);				
							 // Binds the context on the executor thread; every later draw, resize
							 // and teardown relies on this binding.
							 egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
	
								if(eglContext != null && eglContext.getGL() !=null){				 		
					 		        gl = (GL10) eglContext.getGL();
								}
			
		        				 AppConstants.surfaceCreated=true;
				 		         // The renderer is assigned here, on the same thread as drawing,
				 		         // so renderTask cannot see it until setup is complete.
				 		         renderer = new CubeRenderer(Wallpaper.this);
				 		         renderer.onSurfaceCreated( gl, config);
		        				 
		        			 
		        		 } catch (Exception e)  {
		        			 ErrorLogger.log("WALLPAPER", "onSurfaceCreated", "", e);
		        			 // A setup failure flags renderFailed, which also blocks the render
		        			 // loop from queuing itself again.
		        			 AppConstants.renderFailed = true;
		        			  
		        			 try {
								 executor.shutdownNow(); 
								 stopSelf();
				    			 Wallpaper.this.stopSelf(); 
				    			 AppConstants.needsRestart = true;
							 } catch (Exception e1){
								 ErrorLogger.log("WALLPAPER", "onSurfaceCreated", "", e1);
								 AppConstants.needsRestart = true;
							 }	
 		        		 }
		        	 }
		         };
	             executor.execute(createTask);

           } catch (Exception e)  {
 				ErrorLogger.log("WALLPAPER", "onSurfaceCreated", "", e);
            	try{            		
	            executor.shutdownNow();
	  			AppConstants.needsRestart = true;
            	}catch(Exception exception){
    				ErrorLogger.log("WALLPAPER", "onSurfaceCreated", "", exception);
   					AppConstants.needsRestart=true;
            	}
			  }    	
		    } 
		    
		    @Override
		    public void onSurfaceDestroyed(SurfaceHolder holder) {
		    	
			try {
		        // Unbinds first, then destroys the surface and context and terminates the display,
		        // reversing the setup order.
		        Runnable destroyTask = new Runnable() {
		        	 @Override
		        	 public void run() {	        		         
		        		 try {
							egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
							egl.eglDestroySurface(eglDisplay, eglSurface);
							egl.eglDestroyContext(eglDisplay, eglContext);
							egl.eglTerminate(eglDisplay);	  
			    			 //cuando se destruye se pone a true para reiniciar
			    			 AppConstants.needsRestart= true;
			    			 AppConstants.needsReload= true;

		        		 } catch (Exception e) {
		    				AppConstants.needsReload= true;

		        			ErrorLogger.log("WALLPAPER", "surfacedestroyed", "", e);
		        			 try {
								 executor.shutdownNow();
								 stopSelf();
				    			 Wallpaper.this.stopSelf();
				    			 AppConstants.needsRestart =true;
							} catch (Exception e1)  {
								ErrorLogger.log("WALLPAPER", "onSurfaceCreated", "", e1);
								AppConstants.needsRestart=true;
							}
 		        		 }
		        	 }
		         };
		         try {
		        	// get() blocks this callback until the teardown has run, because the holder's
		        	// surface must not be used after onSurfaceDestroyed returns.
		        	executor.submit(destroyTask).get();
		         } catch (Exception e) {
	    				AppConstants.needsReload= true;
		        	 ErrorLogger.log("WALLPAPER", "surfacedestroyed", "", e);
		        	 AppConstants.renderFailed = true;
		        	 try {
				    	 executor.shutdownNow();               			        		 
				    	 stopSelf();
				    	 Wallpaper.this.stopSelf();
						 AppConstants.needsRestart = true;
					 } catch (Exception e1)  {
		    				ErrorLogger.log("WALLPAPER", "onSurfaceCreated", "", e1);
		    				AppConstants.needsRestart=true;
					 }
 	        		 	        		
		         }
 
				  // The base class is called only after EGL has released the surface.
				  super.onSurfaceDestroyed(holder);
		          AppConstants.needsReload= true;
		          AppConstants.needsRestart = true;
		          
		        } catch (Exception e) {
		        	AppConstants.needsReload= true;
		        	ErrorLogger.log("WALLPAPER", "surfacedestroyed", "", e);
		        	 AppConstants.renderFailed = true;
		        	 try {
				    	 executor.shutdownNow();               			        		 
				    	 stopSelf();
				    	 Wallpaper.this.stopSelf();
						 AppConstants.needsRestart = true;
					 } catch (Exception e1)  {
		    				ErrorLogger.log("WALLPAPER", "onSurfaceCreated", "", e1);
		    				AppConstants.needsRestart=true;
					 }
		         
		        }	    
		    }
		    
		    /**
		     * Same drag handling as PhotoGLView, but only once the renderer exists; down at
		     * (50,50) then move to (80,40) gives angleX 30 and angleY -10.
		     */
		    @Override
		    public void onTouchEvent(MotionEvent event) {
		       super.onTouchEvent(event);
				try {
					int action = event.getAction();
					float x = event.getX();
					float y = event.getY();
					
					if(!touchLocked){
						if (renderer != null) {
							switch (action) {
								case MotionEvent.ACTION_DOWN:
									prefs.putFloat("anteriorX", x);
									prefs.putFloat("anteriorY", y);
									CubeRenderer.inertiaEnabled = true;
			                        break;
			                    case MotionEvent.ACTION_MOVE:
									float anteriorX = prefs.getFloat("anteriorX");
									float anteriorY = prefs.getFloat("anteriorY");
									CubeRenderer.angleX = x - anteriorX;
									CubeRenderer.angleY = y - anteriorY;
									CubeRenderer.inertiaEnabled = false;
			                        break;
		
			                    case MotionEvent.ACTION_UP:

			                    	CubeRenderer.inertiaEnabled = true;
			                        break;	                        		                    						

			                }
						}
					}
				} catch (Exception ex) { 		            	
					Log.e("wallpaper", "ontouchEvent", ex);
                }		      
		    }
		    
		    /**
		     * Becoming visible queues the render task to restart the frame loop; hiding needs no
		     * action because the loop checks isVisible before it queues the next frame.
		     */
		    @Override
		    public void onVisibilityChanged(boolean visible) {
		       super.onVisibilityChanged(visible);
				try {
		            AppConstants.needsReload= true;

					if (visible) {
						executor.execute(renderTask);

						//el wallpaper ya está cargado

						if(width > 0 && height > 0){
							// Replays the last known size so the renderer is resized again after
							// the frame loop restarts; this resize is queued after the first
							// frame.
							onSurfaceChanged(holder, format, width, height);
						}
					}
	        	} catch (Exception e) {
					ErrorLogger.log("WALLPAPER", "OnVisivilityChanged", "", e);
					AppConstants.needsRestart=true;
				}
			 }
    }
}
