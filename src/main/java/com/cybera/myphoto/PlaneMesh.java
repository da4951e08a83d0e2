package com.cybera.myphoto;

import app.media.AppConstants;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

//esta clase contiene el area donde se va a tatuar la textura
class PlaneMesh
{
    /**
     * Both buffers hold 16.16 fixed-point ints to match GL_FIXED, where size (65536) is 1.0.
     */
    private final IntBuffer vertexBuffer;
    private final IntBuffer texCoordBuffer;
    /** Fixed-point (16.16) value of 1.0 used for the coordinates */
    public static Integer size=65536;

    public void draw(GL10 gl)
    {
    	
        // Both pointers cover all eight vertices. draw starts at offset 4, so the first quad must
        // stay in the arrays to keep that offset valid.
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuffer);

        gl.glEnable  (GL10.GL_TEXTURE_2D); 
        //activa la textura
        gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, texCoordBuffer);
        // Set the normal to point at the viewer
        gl.glNormal3f(0.0f, 0.0f, -1.0f);
        // Draw the second quad (vertices 4 to 7)
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 4, 4);        	

    }

    /** Builds the vertex and texture coordinate buffers */
    public PlaneMesh()
    {
        // Buffers to be passed to gl*Pointer() functions
        // must be direct, i.e., they must be placed on the
        // native heap where the garbage collector cannot
        // move them.
        //
        // Buffers with multi-byte datatypes (e.g., short, int, float)
        // must have their byte order set to native order. We can use
        // ByteBuffer.order(ByteOrder.nativeOrder()) for this purpose
        float clave=0;
    	int tamanoAnchoTatuaje;
        
        
        // Preview width/height ratio times 1000. For example, 720x1280 gives 562.5, which rounds
        // to 563.
        clave= ((float)AppConstants.previewWidth/ (float)AppConstants.previewHeight*1000 ) ;
    	Log.d("AdConst.DISPLAY_WIDTH", "+++++++DRAW_PLANE+++++++++++++++++++++AdConst.ANCHURA_PANTALLA_WIDTH: " + AppConstants.previewWidth);
    	Log.d("AdConst.DISPLAY_HEIGHT", "+++++++DRAW_PLANE+++++++++++++++++++++AdConst.ALTURA_PANTALLA_HEIGHT: " + AppConstants.previewHeight);
    	Log.d("clave", "+++++++DRAW_PLANE+++++++++++++++++++++claveAncho: " + clave);
    	 
    	tamanoAnchoTatuaje= Math.round(clave);

        int tamanoAdaptadoAncho=0;
        int tamanoAdaptadoAlto=0;
        
        
        // Taller screens (height/width above 1.7) get a narrower, taller plane. 720x1280 gives
        // 1.78 and takes this branch. With photoSize 50, the half-width is 563*130=73190 (about
        // 1.12 in 16.16) and the half-height is 563*252=141876 (about 2.16).
        if (( (float)AppConstants.previewHeight/ (float)AppConstants.previewWidth ) > 1.7){        	 
           	tamanoAdaptadoAncho=tamanoAnchoTatuaje*(130-(50-AppConstants.photoSize));
           	tamanoAdaptadoAlto=tamanoAnchoTatuaje*252;
        }else{
             tamanoAdaptadoAncho=tamanoAnchoTatuaje*(145-(50-AppConstants.photoSize));
             tamanoAdaptadoAlto=tamanoAnchoTatuaje*230;
             
        }         
    	Log.d("tamanoAdaptadoAncho", "+++++++DRAW_PLANE+++++++++++++++++++++tamanoAdaptadoAncho: " + tamanoAdaptadoAncho);
    	Log.d("tamanoAdaptadoAlto", "+++++++DRAW_PLANE+++++++++++++++++++++tamanoAdaptadoAlto: " + tamanoAdaptadoAlto);
    	
           
        final int vertices[] = { 
        		-size,-size, size, 
        		size,-size, size, 
        		-size, size, size, 
        		size, size, size, 
        		
        		-tamanoAdaptadoAncho, -tamanoAdaptadoAlto, -size, 
        		-tamanoAdaptadoAncho, tamanoAdaptadoAlto, -size, 
        		tamanoAdaptadoAncho,-tamanoAdaptadoAlto, -size, 
        		tamanoAdaptadoAncho, tamanoAdaptadoAlto, -size, 
        	};
        
        // Each pair matches the vertex at the same index. On the second quad, s runs opposite to x
        // and t=0 lies on the +y edge.
        final int texCoords[] = { 

        		0 , size,             
        		size, size, 
        		0 , 0 ,
        		size, 0 , 

        		size, size,             
        		size, 0 , 
        		0 , size,
        		0 , 0 , 
        			};

        // Four bytes per int: the 24 vertex ints need 96 bytes.
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuf.asIntBuffer();
        // put leaves the position at the end. The rewind below is needed so GL reads from the
        // first element.
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);

        byteBuf = ByteBuffer.allocateDirect(texCoords.length * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        texCoordBuffer = byteBuf.asIntBuffer();
        texCoordBuffer.put(texCoords);
        ((Buffer) texCoordBuffer).position(0);
        
    }
    
}
