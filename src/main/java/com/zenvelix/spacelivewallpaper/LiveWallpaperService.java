/*
 * Runs an animated live wallpaper on AndEngine. The larger display dimension picks a size tier,
 * and the tier picks both the asset folder and the texture atlas sizes. onCreateScene builds a
 * scaled background plus pools of motyl, bee, star and ad sprites, and the update handler
 * registered in onPopulateScene calls mainLoop once per frame. mainLoop moves each active sprite
 * along a heading in degrees, parks sprites that leave the background at 99999 until a per-sprite
 * delay runs out, and respawns them at random edge points from the randpos methods. Horizontal
 * scrolling comes from launcher offsets or, when simulatedscrolling is set, from drags and a
 * decaying fling. The inner engine class copies preferences into static fields, and the flags it
 * raises are consumed at the start of the next mainLoop.
 */
package com.zenvelix.spacelivewallpaper;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.gg.wallpaper.WallpaperBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.opengl.GLWallpaperService;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.ConfigChooser;
import org.andengine.opengl.view.EngineRenderer;
import org.andengine.opengl.view.IRendererListener;

/**
 * Implements the AndEngine game callbacks (engine options, resources, scene, populate) that build
 * the wallpaper scene, plus the per-frame step and the input handling that move it.
 */
public class LiveWallpaperService extends WallpaperBase{
	
	/**
	 * Ratio from background texture pixels to screen pixels, applied to every sprite; recomputed
	 * in onCreateScene and onSurfaceChanged so the background covers both screen dimensions.
	 */
	static float globalscale;
	/**
	 * Raised on every preference change; mainLoop then reloads the background for THEME and clears
	 * the flag. Starting true makes the first frame reload it once.
	 */
	public static boolean themechanged=true;
	public static int THEME=0;
	private int currenttheme=0;
	
	
  //config
	static boolean prefchanged=true;
	/**
	 * Base multiplier for all motion, set from the speed preference to 0.44, 0.57 or 0.79.
	 */
	static float globalspeed=0.57f;
	/**
	 * Motion scale relative to a 1280-pixel-tall background: globalscale times region height over
	 * 1280, so on a screen 768 high that fits by height the steps shrink to 0.6.
	 */
	static float movescale=1;
	
 	/**
 	 * Active counts read each frame. BFS indexes 15 slots spread over three lists of five, BEES
 	 * indexes the 12 bee sprites and STARS the 10 stars, so each count has to stay within its
 	 * pool.
 	 */
 	public static int STARS=4,BEES=3,BFS=4;

	public static boolean touch=true;
	public static boolean shake=true;
	public static long speed=35000000;
	/**
	 * Headings in degrees, one per sprite: 0 moves right, 180 moves left, and positive angles move
	 * up on screen, through the sin(heading+90) and cos(heading+90) terms in mainLoop.
	 */
	static float []motylkierunek=new float [5];
	static float []motylkierunekleft=new float [5];
	static float []motylkierunekright=new float [5];
	static float []beekierunek=new float [12];
	/**
	 * Shared random source for spawn points, headings, delays and the ad's tilt.
	 */
	static Random rand = new Random();
	int layer=0;
	
	
	 /**
	  * Larger of screen width and height; it picks the asset tier, e.g. 1280x720 gives 1280, which
	  * falls in the last branch.
	  */
	 private float wiekszywymiar;
	 /**
	  * Last launcher x offset in 0..1, used for placement when simulatedscrolling is off.
	  */
	 float lastxoffset=0;
	  /**
	   * Multiplier on bee and motyl steps; the engine's onResume sets it back to 1.
	   */
	  float pausedelay=1;
	  float shakedelay=2;
	  /**
	   * These defaults hold only until onCreateEngineOptions reads the display metrics.
	   */
	  private float screenwidth=512;
	  private float screenheight=768;
	   
	  /**
	   * Countdown per motyl slot, indexed by the slot number i (15 slots); the three speed arrays
	   * below are indexed by i/3.
	   */
	  float []motyldelay=new float[15];
	  float []motylleftspeed=new float[5];
	  float []motylrightspeed=new float[5];
	  float []motylspeed=new float[5];
	  /**
	   * Wait before a parked star respawns. Each frame subtracts 0.017 whatever the elapsed time,
	   * so 30 units take about 1765 frames, roughly 46 s at 38 fps.
	   */
	  float []starsdelay=new float[10];
	  float []beespeed=new float[12];
	  float []beedelay=new float[12];
	
	/**
	 * When true, drags move the view through dragoffset; when false, launcher offsets move it
	 * through lastxoffset.
	 */
	public static boolean simulatedscrolling=true;
	
    //fields
	Sprite background;
	/**
	 * The single ad sprite; taps on it are tested in przyspiesz and przyspieszS.
	 */
	Sprite ad;
	/**
	 * Pools filled once per scene. A sprite not in use is parked at 99999 rather than detached.
	 */
	ArrayList <AnimatedSprite>motyl=new ArrayList<AnimatedSprite>();
	ArrayList <AnimatedSprite>motylleft=new ArrayList<AnimatedSprite>();
	ArrayList <AnimatedSprite>motylright=new ArrayList<AnimatedSprite>();
	ArrayList <AnimatedSprite>bee=new ArrayList<AnimatedSprite>();
	ArrayList <Sprite>stars=new ArrayList<Sprite>();
	float []starskierunek=new float[10];
	float []starsspeed=new float[10];
	/**
	 * Direction of the ad's heading sweep: true drifts adkierunek up toward -45, false drifts it
	 * down toward -135.
	 */
	boolean adb=true;
	float adspeed=1;
	float adkierunek=0;
	/**
	 * Wall-clock time in milliseconds of the last ad spawn request.
	 */
	long lasttime=0;
	TiledTextureRegion motylreg,motylleftreg,motylrightreg,beereg;
	private TextureRegion BgTextureRegion,starreg,adreg;

	  /**
	   * adspawning asks mainLoop to place the ad on the next frame; adspawned stays true while the
	   * ad flies and turns false once it leaves the sides or bottom.
	   */
	  boolean adspawning=true;
	  boolean adspawned=false;
	  private long lastRender=0;
	   /**
	    * mTexture holds only the background and is rebuilt on each theme reload; pTexture holds
	    * every sprite region.
	    */
	   private BitmapTextureAtlas mTexture,pTexture;
	   int bfsoutofborder=0;
	   /**
	    * Fling strength: set to 1 on release after a long enough swipe, lowered by 0.034 per
	    * frame, and each frame that leaves it above zero calls myTouchEvent2.
	    */
	   private float simulatedtouch=0;
	   long addelaynano=5000000000L;
	   
	   /**
	    * dragoffset is the simulated scroll position, clamped to 0..1; lastdragoffset is the
	    * previous finger x scaled by 0.8.
	    */
	   public float dragoffset=0,lastdragoffset=0;
		  /**
		   * lastbias sums the signed scaled finger steps since touch down, for the dead zone and
		   * the fling test; lastbias2 keeps the size of the latest step for the fling.
		   */
		  float lastbias=0;	
		  float lastbias2=0;	
		  /**
		   * True when the latest step raised dragoffset (finger moving left); it sets the sign of
		   * the sprite shift.
		   */
		  boolean plusminus=false;
	   
	  /**
	   * Converts a scaled finger step into sprite shift during simulated scrolling; set per tier
	   * in onCreateEngineOptions.
	   */
	  private float movescale3=1;
	   
	   VertexBufferObjectManager vertexBufferObjectManager;
	   Camera mCamera;
	   Scene scene;
	   /**
	    * Set in onPopulateScene; guards the code that touches sprites so it does not run before
	    * they exist.
	    */
	   private boolean scenecreated=false;
	   
	   /**
	    * Target frame time; the default is the value that fps 38 produces, and
	    * onSharedPreferenceChanged replaces it from the fps preference.
	    */
	   public static long mPreferredFrameLengthNanoseconds=26315790L;
	   
	   MyBaseWallpaperGLEngine mGLEngine;	
		
	   /**
	    * Picks the tier from wiekszywymiar and sizes two atlases for it. It packs the sprite
	    * images into pTexture at fixed offsets with 5-pixel gaps, puts the background alone in
	    * mTexture, and loads both atlases. It relies on wiekszywymiar having been set by
	    * onCreateEngineOptions.
	    */
	   @Override
		public void onCreateResources(
				org.andengine.ui.IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
				throws Exception {
		   	   	
			String res;
		   	   
		   	   //textures   
		   	   
		   	   if(wiekszywymiar<=320){
	 				 System.out.println("320");
						// Tier folder name; every asset path below is built as gfx/<res>/..., so
						// each tier needs its own full set of files.
						res="320x512";
						mTexture = new BitmapTextureAtlas(getTextureManager(), 512, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
						pTexture = new BitmapTextureAtlas(getTextureManager(), 512, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
						// Covers the whole atlas with an empty source so the texels between
						// regions start blank.
						pTexture.addEmptyTextureAtlasSource(0, 0, 512, 512);
						
						// Tiled regions are cut as 6x1 frames for mside, 7x2 for mleft and mright,
						// and 2x1 for bee; each y offset leaves room for the rows above it.
						motylreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mside.png",5,5,6,1);
						motylleftreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mleft.png",5,45,7,2);
						motylrightreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mright.png",5,125,7,2);
						// The ad sits to the right of the seven mright columns, at x = 5 + seven
						// tile widths + 5, on the same row.
						adreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this, "gfx/"+res+"/ad/ad.png",(int)(5+motylrightreg.getWidth()*7+5),125);
						beereg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/bee.png",5,205,2,1);
						starreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this, "gfx/"+res+"/star/star.png",5,230);
						
					 }else if(wiekszywymiar<=480){
						 System.out.println("480");
						res="480x768";
						mTexture = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
						pTexture = new BitmapTextureAtlas(getTextureManager(), 1024, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
						pTexture.addEmptyTextureAtlasSource(0, 0, 1024, 512);
						
						motylreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mside.png",5,5,6,1);
						motylleftreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mleft.png",5,65,7,2);
						motylrightreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mright.png",5,180,7,2);
						adreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this, "gfx/"+res+"/ad/ad.png",(int)(5+motylrightreg.getWidth()*7+5),180);
						beereg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/bee.png",5,295,2,1);
						starreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this, "gfx/"+res+"/star/star.png",5,330);
						
					 }else if(wiekszywymiar<=800){
						 System.out.println("800");
						res="800x1280";
						mTexture = new BitmapTextureAtlas(getTextureManager(), 2048, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
						pTexture = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
						pTexture.addEmptyTextureAtlasSource(0, 0, 1024, 1024);
						
						motylreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mside.png",5,5,6,1);
						motylleftreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mleft.png",5,100,7,2);
						motylrightreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mright.png",5,300,7,2);
						// In this tier the ad goes below the two mright rows (y = 305 + two tile
						// heights + 5), and the bee and star regions follow it to the right on
						// that row.
						adreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this, "gfx/"+res+"/ad/ad.png",5,(int)(motylrightreg.getHeight()*2+5+305));
						beereg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/bee.png",(int)(5+adreg.getWidth()+5),(int)(motylrightreg.getHeight()*2+5+305),2,1);
						starreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this, "gfx/"+res+"/star/star.png",(int)(5+adreg.getWidth()+5+beereg.getWidth()*2+5),(int)(motylrightreg.getHeight()*2+5+305));
						
					}else if(wiekszywymiar<=854){
						 System.out.println("854");
						res="854x1366";
						mTexture = new BitmapTextureAtlas(getTextureManager(), 2048, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
						pTexture = new BitmapTextureAtlas(getTextureManager(), 2048, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
						pTexture.addEmptyTextureAtlasSource(0, 0, 2048, 1024);
				
						motylreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mside.png",5,5,6,1);
						motylleftreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mleft.png",5,160,7,2);
						motylrightreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mright.png",5,470,7,2);
						adreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this, "gfx/"+res+"/ad/ad.png",(int)(5+motylrightreg.getWidth()*7+5),470);
						beereg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/bee.png",5,780,2,1);
						starreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this, "gfx/"+res+"/star/star.png",5,870);
						
					}else if(wiekszywymiar<=960){
						 System.out.println("960");
						res="960x1536";
						mTexture = new BitmapTextureAtlas(getTextureManager(), 2048, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
						pTexture = new BitmapTextureAtlas(getTextureManager(), 2048, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
						pTexture.addEmptyTextureAtlasSource(0, 0, 2048, 1024);
				
						motylreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mside.png",5,5,6,1);
						motylleftreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mleft.png",5,160,7,2);
						motylrightreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mright.png",5,470,7,2);
						adreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this, "gfx/"+res+"/ad/ad.png",(int)(5+motylrightreg.getWidth()*7+5),470);
						beereg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/bee.png",5,780,2,1);
						starreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this, "gfx/"+res+"/star/star.png",5,870);
						
					}else{
						 System.out.println("1280");
							res="1280x2048";
							mTexture = new BitmapTextureAtlas(getTextureManager(), 2048, 2048, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
							pTexture = new BitmapTextureAtlas(getTextureManager(), 2048, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
							pTexture.addEmptyTextureAtlasSource(0, 0, 2048, 1024);
					
							motylreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mside.png",5,5,6,1);
							motylleftreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mleft.png",5,160,7,2);
							motylrightreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/mright.png",5,470,7,2);
							adreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this, "gfx/"+res+"/ad/ad.png",(int)(5+motylrightreg.getWidth()*7+5),470);
							beereg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this, "gfx/"+res+"/bee.png",5,780,2,1);
							starreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this, "gfx/"+res+"/star/star.png",5,870);
							
					}
				  
				// Only the background goes into mTexture, at the origin, so a theme change can
				// replace that atlas alone.
				BgTextureRegion=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/"+res+"/bg.jpg",0, 0);
			  
			    	  
				// Both atlases are loaded before completion is signalled, so the regions are ready
				// when onCreateScene runs.
				getTextureManager().loadTexture(mTexture);
				getTextureManager().loadTexture(pTexture);
			
				pOnCreateResourcesCallback.onCreateResourcesFinished();
				}
		
		/**
		 * Builds the scene in a fixed order: clear the pools, add the background and derive
		 * globalscale from it, create the motyl sprites through setBFS, then 12 bees, the ad and
		 * 10 stars. All of them start parked off-screen until mainLoop spawns them, and everything
		 * after the globalscale step depends on that value.
		 */
		@Override
		public void onCreateScene(org.andengine.ui.IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
				throws Exception {
			// Makes the first frame park any slots beyond the configured counts.
			prefchanged=true;
			
			shakedelay=2;
			vertexBufferObjectManager=getVertexBufferObjectManager();
			// Clearing first means a rebuilt scene never keeps sprites from an earlier one.
			bee.clear();
			motyl.clear();
			motylleft.clear();
			motylright.clear();
			stars.clear();
			
			
			scene=new Scene();
			 background=new Sprite(0, 0, BgTextureRegion, vertexBufferObjectManager);
			 
		     // Fits the height first. For example, a 2048x1280 region on a 512x768 screen gives
		     // 768/1280 = 0.6 and a scaled width of 1228.8, which is wide enough, so 0.6 stands.
		     // If the scaled width fell short, the width would decide the scale instead.
		     globalscale=screenheight/BgTextureRegion.getHeight(); 
			      
			      if(BgTextureRegion.getWidth()*globalscale<screenwidth){
			    	  
			    	   globalscale=screenwidth/BgTextureRegion.getWidth();         
			    	      }
			      
			      movescale=globalscale*BgTextureRegion.getHeight()/1280;
			      background.setScale(globalscale);
				// Premultiplied-alpha blending, matching the PREMULTIPLYALPHA atlas option.
				background.setBlendFunction(GL10.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				// Shifts the background by the overflow times (0.5 - offset). With 716.8 px of
				// overflow, offset 0 gives +358.4, offset 1 gives -358.4, and 0.5 centres it.
				background.setPosition(-(background.getWidthScaled()-screenwidth)*(lastxoffset-0.5f), background.getY());
				// Points the camera at the same place the offset selects, so the view starts at
				// the launcher's current page.
				getEngine().getCamera().setCenter(background.getSceneCenterCoordinates()[0]-(background.getWidthScaled()-screenwidth)*(-lastxoffset+0.5f), background.getSceneCenterCoordinates()[1]);
				scene.attachChild(background);

			
				
				// setBFS fills each motyl list with five sprites, so the attach loops below add
				// 15.
				setBFS();
				for(int i=0;i<motyl.size();i++)scene.attachChild(motyl.get(i));
				for(int i=0;i<motylleft.size();i++)scene.attachChild(motylleft.get(i));
				for(int i=0;i<motylright.size();i++)scene.attachChild(motylright.get(i));
			
				 //bees
				 for(int i=0;i<12;i++){
					 // A bee at 99999 counts as outside, so mainLoop treats it as waiting to
					 // respawn.
					 AnimatedSprite beesprite=new AnimatedSprite(99999, 99999, beereg, vertexBufferObjectManager);
					 beesprite.animate(50);
					 scene.attachChild(beesprite);

						beesprite.setScale(globalscale);
						beespeed[i]=1;
						// Random first wait of 0 to 15 units, so the bees do not all appear at
						// once.
						beedelay[i]=rand.nextFloat()*15;
						// Even slots start heading right, odd slots left.
						if(i%2==0)beekierunek[i]=0;
						else beekierunek[i]=180;
						
						bee.add(beesprite);
				 }
					for(int i=0;i<bee.size();i++)
						{
						beespeed[i]=1;
						bee.get(i).setScale(globalscale);
						}
				
				
				//butterflys
				for(int i=0;i<BFS;i++){
					// Replaces setBFS's wait of 14 with a random one below 14, for active slots
					// only.
					motyldelay[i]=rand.nextFloat()*14;
					
					// Slot i maps to list i%3, element i/3; with BFS 4, slots 0..3 are motyl[0],
					// motylright[0], motylleft[0] and motyl[1].
					switch(i%3){
					case 0:
						motylspeed[i/3]=1;
						motyl.get(i/3).setScale(globalscale);
						break;
					case 1:
						motylrightspeed[i/3]=1;
						motylright.get(i/3).setScale(globalscale);
						break;
					case 2:
						motylleftspeed[i/3]=1;
						motylleft.get(i/3).setScale(globalscale);
						break;
					}
				}
				
				//ad
				ad=new Sprite(-99999, -99999, adreg, vertexBufferObjectManager);
				ad.setScale(globalscale);
				adkierunek=-90;
				adspeed=1;
				// Random tilt from -14 to +14 degrees, the difference of two nextInt(15) draws.
				ad.setRotation(rand.nextInt(15)-rand.nextInt(15));
				scene.attachChild(ad);
				
				//stars
				for(int i=0;i<10;i++){	
				 // Ten stars always exist; STARS only decides how many of them mainLoop moves.
				 stars.add(new Sprite(99999, 99999, starreg, vertexBufferObjectManager));
				 starsspeed[i]=1.5f;
				 // Random first wait of up to 30 units.
				 starsdelay[i]=rand.nextFloat()*30;
				 }
				for(int i=0;i<10;i++)
				{
					
					stars.get(i).setScale(globalscale);
					scene.attachChild(stars.get(i));
				}
				pOnCreateSceneCallback.onCreateSceneFinished(scene);
			}
			
			/**
			 * Held so the handler registered in onPopulateScene stays referenced by the service.
			 */
			IUpdateHandler iuh;
			
			/**
			 * Runs one animation step: fling, theme reload, preference cleanup, then the ad, bees,
			 * stars and motyl sprites, in that order. Every step ignores pSecondsElapsed and moves
			 * a fixed amount, so speed follows the frame rate. It is synchronized on the same
			 * monitor as the engine's onTouchEvent, so a touch cannot change offsets halfway
			 * through a step.
			 */
			public synchronized void mainLoop(float pSecondsElapsed)
			{
				
				// The fling runs only while its strength stays positive after this frame's
				// decrement, which is 29 frames from a start of 1.
				if(simulatedtouch>0){
					simulatedtouch-=0.034f;
					if(simulatedtouch>0)myTouchEvent2();
				}
				
				// Also fires when THEME changed without the flag being raised, because
				// currenttheme lags THEME.
				if(themechanged||currenttheme!=THEME){

					currenttheme=THEME;
					scene.detachChild(background);
					mTexture.unload();
					background.dispose();
					String res;
					// Same tier rule and atlas sizes as onCreateResources, so the new background
					// fits the same way.
					if(wiekszywymiar<=320){
						 System.out.println("320");
							res="320x512";
							mTexture = new BitmapTextureAtlas(getTextureManager(), 512, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
						 }else if(wiekszywymiar<=480){
							 System.out.println("480");
							res="480x768";
							mTexture = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
						 }else if(wiekszywymiar<=800){
							 System.out.println("800");
							res="800x1280";
							mTexture = new BitmapTextureAtlas(getTextureManager(), 2048, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
						}else if(wiekszywymiar<=854){
							 System.out.println("854");
							res="854x1366";
							mTexture = new BitmapTextureAtlas(getTextureManager(), 2048, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
						}else if(wiekszywymiar<=960){
							 System.out.println("960");
							res="960x1536";
							mTexture = new BitmapTextureAtlas(getTextureManager(), 2048, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
						}else{
							 System.out.println("1280");
								res="1280x2048";
								mTexture = new BitmapTextureAtlas(getTextureManager(), 2048, 2048, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
						}		 
					 // Theme 0 reads the base folder; themes 1 and 2 read
					 // gfx/theme<THEME+1>/<res>/, e.g. THEME 1 on the largest tier reads
					 // gfx/theme2/1280x2048/bg.jpg.
					 switch (THEME){
					  case 0:
						  BgTextureRegion=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/"+res+"/bg.jpg",0, 0);
						  getTextureManager().loadTexture(mTexture);
						  break;
					  case 1:
						  BgTextureRegion=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/theme" + (THEME+1) + "/"+res+"/bg.jpg",0, 0);
						  getTextureManager().loadTexture(mTexture);
						  break;
					  case 2:
						  BgTextureRegion=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "gfx/theme" + (THEME+1) + "/"+res+"/bg.jpg",0, 0);
						  getTextureManager().loadTexture(mTexture);
						  break;
					  }
					  // The new sprite is scaled with the current globalscale, which came from the
					  // previous background's size.
					  background=new Sprite(0, 0, BgTextureRegion, vertexBufferObjectManager);	
					  background.setScale(globalscale);
					  // Uses dragoffset or lastxoffset depending on the scrolling mode, with the
					  // same formula as onCreateScene.
					  background.setPosition(-(background.getWidthScaled()-screenwidth)*((simulatedscrolling?dragoffset:lastxoffset)-0.5f), background.getY());
					  scene.attachChild(background);
					  // keep the background behind all other children
					  background.setZIndex(scene.getZIndex()-scene.getChildCount());
					  // Children draw in list order and the re-attached background is last in the
					  // list, so sorting is what moves it behind the sprites again.
					  scene.sortChildren();
					 
					  themechanged=false;
					  System.gc();
					  
				 }
				
				// Parks every slot beyond the new counts and every star, so lowered counts take
				// effect at once; stars come back one by one as their delays run out.
				if(prefchanged){
					// Slots BFS..14 use the same i%3, i/3 mapping as the motyl loop below.
					for(int i=BFS;i<15;i++){
						switch(i%3){
						case 0:
							motyl.get(i/3).setPosition(99999, 99999);
							break;
						case 1:
							motylright.get(i/3).setPosition(99999, 99999);
							break;
						case 2:
							motylleft.get(i/3).setPosition(99999, 99999);
							break;
						}
					}
					for(int i=BEES;i<bee.size();i++){
						bee.get(i).setPosition(99999, 99999);
					}
					for(int i=0;i<stars.size();i++){
						stars.get(i).setPosition(99999, 99999);
					}
					prefchanged=false;
				}
				
				// While the ad flies, its heading wanders between about -135 and -45 by up to 1
				// degree per frame. Its tilt eases 2% per frame toward -(heading+90), and it steps
				// 3 units scaled by speed.
				if(adspawned){//ad
					// Leaving the sides or bottom ends the flight, but this frame's move still
					// runs.
					if(outofborder2(ad))adspawned=false;
					if(adb){
						if(adkierunek<-45)adkierunek+=rand.nextFloat();
						else adb=false;
					}else{
						if(adkierunek>-135)adkierunek-=rand.nextFloat();
						else adb=true;
					}
					
					ad.setRotation(ad.getRotation()+((-1)*(adkierunek+90)-ad.getRotation())*0.02f);
					
					// At heading -90, addx is 0 and addy is -3·globalspeed·movescale, so
					// subtracting addy moves the ad down, e.g. 0.57·0.6·3 ≈ 1.03 px per frame.
					float addx=(float)((globalspeed*adspeed*movescale*3)*Math.sin(((adkierunek+90)* Math.PI)/ 180));
					float addy=(float)((globalspeed*adspeed*movescale*(-3))*Math.cos(((adkierunek+90)* Math.PI)/ 180));
					ad.setPosition(ad.getX()+addx, ad.getY()-addy);
				}else if(adspawning){
					adspawning=false;
					adspawned=true;
					ad.setRotation(rand.nextInt(15)-rand.nextInt(15));
					adspeed=1;
					float[] newpos=randposUP(ad);
					adkierunek=-90;
					ad.setPosition(newpos[0], newpos[1]);
					
				}
				
				
				// Handles the active bees only. A bee outside the background stays parked while
				// beedelay counts down, then respawns at the left or right edge with a heading
				// within ±12 degrees of 0 or 180.
				for(int i=0;i<BEES;i++){//bees
					if(outofborder(bee.get(i))){
						
						if(beedelay[i]<0){
							beespeed[i]=1;
							// The next wait is up to 7 units, about 412 frames at most.
							beedelay[i]=rand.nextFloat()*7;
							if(rand.nextInt(2)%2==0){//left
								bee.get(i).setRotation(0);
								beekierunek[i]=0;
								bee.get(i).setScale(globalscale);
								// The 0 written two lines up is replaced at once by a random
								// heading within ±12 degrees.
								beekierunek[i]=rand.nextFloat()*12-rand.nextFloat()*12;
								float[]newpos=randposoutleft();
								// Puts the bee's scaled right edge on the background's left edge,
								// just outside it. getX()+getWidth()/2 is the sprite's centre
								// because sprites scale about their centre.
								bee.get(i).setPosition(newpos[0]-bee.get(i).getWidth()/2-bee.get(i).getWidthScaled()/2, newpos[1]-bee.get(i).getHeight()/2+bee.get(i).getHeightScaled()/2);
								
							}else{
								bee.get(i).setRotation(0);
								beekierunek[i]=180;
								bee.get(i).setScale(globalscale);
								beekierunek[i]=180-rand.nextFloat()*12+rand.nextFloat()*12;
								
								float[]newpos=	randposoutright();
								// Mirror case: the bee's scaled left edge lands on the
								// background's right edge.
								bee.get(i).setPosition(newpos[0]-bee.get(i).getWidth()/2+bee.get(i).getWidthScaled()/2, newpos[1]-bee.get(i).getHeight()/2+bee.get(i).getHeightScaled()/2);
							}	
						}else{
							// Re-pinning the bee every frame undoes the small move applied below,
							// so a waiting bee stays out of view.
							bee.get(i).setPosition(99999, 99999);
							beedelay[i]-=17*0.001f;
						}
					}
					// Random walk of the heading, up to ±3 degrees per frame.
					beekierunek[i]+=rand.nextFloat()*3-rand.nextFloat()*3;
					// Speed eases toward 1 by 1/80 of the remaining gap each frame.
					beespeed[i]+=(1-beespeed[i])/80;
					// Step of 7 units along the heading. With globalspeed 0.57, movescale 0.6 and
					// speed 1, a heading of 0 gives addx ≈ 2.39 and addy 0. A negative addx flips
					// the sprite to face left.
					float addx=(float)((globalspeed*pausedelay*beespeed[i]*movescale*7)*Math.sin(((beekierunek[i]+90)* Math.PI)/ 180));
					if(addx<0)bee.get(i).setFlippedHorizontal(true);
					else bee.get(i).setFlippedHorizontal(false);
					float addy=(float)((globalspeed*pausedelay*beespeed[i]*movescale*(-7))*Math.cos(((beekierunek[i]+90)* Math.PI)/ 180));
					bee.get(i).setPosition(bee.get(i).getX()+addx, bee.get(i).getY()-addy);
					
				}
				
				// Only the first STARS stars move. A star past the sides or bottom waits 30 units,
				// then gets a new start corner and a straight heading toward the opposite side.
				// Its speed is set to 5 and is not eased afterwards.
				for(int i=0;i<STARS;i++)//stars
				{
					
					if(outofborder2(stars.get(i))){
						if(starsdelay[i]<=0){
							starsspeed[i]=5f;
							starsdelay[i]=30;
							stars.get(i).setScale(globalscale);
							float[] newpos=randposoutstar(i);
							starskierunek[i]=newpos[2];
								
							// Centres the star on the corner's x, a full scaled height above the
							// top edge, so it enters from outside the background.
							stars.get(i).setPosition(newpos[0]-stars.get(i).getWidth()/2, newpos[1]-stars.get(i).getHeightScaled()-stars.get(i).getHeight()/2);
							// Rotating by 180 minus the heading lines the image up with its path.
							stars.get(i).setRotation(180-newpos[2]);
							
						}else{
							starsdelay[i]-=17*0.001f;
						}
					}
					float addx=(float)((globalspeed*starsspeed[i]*movescale*7)*Math.sin(((starskierunek[i]+90)* Math.PI)/ 180));
					float addy=(float)((globalspeed*starsspeed[i]*movescale*(-7))*Math.cos(((starskierunek[i]+90)* Math.PI)/ 180));
					stars.get(i).setPosition(stars.get(i).getX()+addx, stars.get(i).getY()-addy);
				}
				
				// Slot i uses list i%3, element i/3 and its own motyldelay[i]. A parked sprite
				// stops animating until its delay runs out, and after a respawn the next wait is
				// under one unit, about 59 frames at most.
				for(int i=0;i<BFS;i++){//butterflys
					float addx;
					float addy;
					switch(i%3){
					
						case 0:
							// motyl sprites enter at the left or right edge, in the middle half of
							// the height, heading within ±35 degrees of 0 or 180, so they cross
							// roughly horizontally.
							if(outofborder(motyl.get(i/3))){
								
								if(motyldelay[i]<0){
									
									motyldelay[i]=rand.nextFloat();
									
										motyl.get(i/3).animate(100);
										motyl.get(i/3).setRotation(0);
										motylspeed[i/3]=1;
										if(rand.nextInt(2)%2==0){//left
											float[]newpos=	randposoutleft();
											motylkierunek[i/3]=rand.nextFloat()*35-rand.nextFloat()*35;
											motyl.get(i/3).setPosition(newpos[0]-motyl.get(i/3).getWidth()/2-motyl.get(i/3).getWidthScaled()/2, newpos[1]-motyl.get(i/3).getHeight()/2+motyl.get(i/3).getHeightScaled()/2);
										}else{//right
											float[]newpos=	randposoutright();
											motylkierunek[i/3]=rand.nextFloat()*35-rand.nextFloat()*35+180;
											motyl.get(i/3).setPosition(newpos[0]-motyl.get(i/3).getWidth()/2+motyl.get(i/3).getWidthScaled()/2, newpos[1]-motyl.get(i/3).getHeight()/2+motyl.get(i/3).getHeightScaled()/2);
										}
			
										
									}else{
										motyldelay[i]-=17*0.001f;
										motyl.get(i/3).setPosition(99999, 99999);	
										motyl.get(i/3).stopAnimation();
									}
								}			
							
							// Random walk of up to ±1 degree per frame, gentler than the bees' ±3.
							motylkierunek[i/3]+=rand.nextFloat()*1.0f-rand.nextFloat()*1.0f;
							motylspeed[i/3]+=(1-motylspeed[i/3])/80;
							// Step of 3 units, so at equal settings these sprites move at 3/7 of a
							// bee's speed.
							addx=(float)((globalspeed*pausedelay*motylspeed[i/3]*movescale*3)*Math.sin(((motylkierunek[i/3]+90)* Math.PI)/ 180));
							if(addx<0)motyl.get(i/3).setFlippedHorizontal(true);
							else motyl.get(i/3).setFlippedHorizontal(false);
							addy=(float)((globalspeed*pausedelay*motylspeed[i/3]*movescale*(-3))*Math.cos(((motylkierunek[i/3]+90)* Math.PI)/ 180));
							motyl.get(i/3).setPosition(motyl.get(i/3).getX()+addx, motyl.get(i/3).getY()-addy);
						
								
						break;
						
						case 1:
							// motylright sprites enter from the top-left area (randposout1)
							// heading about -45, down and to the right, or from the top-right area
							// (randposout3) heading about 225, down and to the left; both headings
							// vary by ±15 degrees.
							if(outofborder(motylright.get(i/3))){
								
								if(motyldelay[i]<0){
									motyldelay[i]=rand.nextFloat();
									motylright.get(i/3).animate(50);
									motylright.get(i/3).setRotation(0);
							
									motylrightspeed[i/3]=1;
									if(rand.nextInt(2)%2==0){//left
										float []newpos=	randposout1();
										motylkierunekright[i/3]=-45+rand.nextFloat()*15-rand.nextFloat()*15;
										motylright.get(i/3).setPosition(newpos[0]-motylright.get(i/3).getWidth()/2-motylright.get(i/3).getWidthScaled()/2, newpos[1]-motylright.get(i/3).getHeight()/2-motylright.get(i/3).getHeightScaled()/2);

									}else{//right
										float []newpos=	randposout3();
										motylkierunekright[i/3]=45+rand.nextFloat()*15-rand.nextFloat()*15+180;
										motylright.get(i/3).setPosition(newpos[0]-motylright.get(i/3).getWidth()/2+motylright.get(i/3).getWidthScaled()/2, newpos[1]-motylright.get(i/3).getHeight()/2-motylright.get(i/3).getHeightScaled()/2);
									}
			
										
									}else{
									motylright.get(i/3).setPosition(99999, 99999);
									motyldelay[i]-=17*0.001f;
									motylright.get(i/3).stopAnimation();
									}
								}			
							
							motylkierunekright[i/3]+=rand.nextFloat()*1.0f-rand.nextFloat()*1.0f;
							motylrightspeed[i/3]+=(1-motylrightspeed[i/3])/80;
							addx=(float)((globalspeed*pausedelay*motylrightspeed[i/3]*movescale*3)*Math.sin(((motylkierunekright[i/3]+90)* Math.PI)/ 180));
							if(addx<0)motylright.get(i/3).setFlippedHorizontal(true);
							else motylright.get(i/3).setFlippedHorizontal(false);
							addy=(float)((globalspeed*pausedelay*motylrightspeed[i/3]*movescale*(-3))*Math.cos(((motylkierunekright[i/3]+90)* Math.PI)/ 180));
							motylright.get(i/3).setPosition(motylright.get(i/3).getX()+addx, motylright.get(i/3).getY()-addy);
						
								
							break;
						case 2:
							// motylleft sprites enter from the bottom-left area (randposout2)
							// heading about 45, up and to the right, or from the bottom-right area
							// (randposout4) heading about -225, which equals 135, up and to the
							// left.
							if(outofborder(motylleft.get(i/3))){
							
								if(motyldelay[i]<0){
									motyldelay[i]=rand.nextFloat();
									motylleft.get(i/3).animate(50);
									motylleft.get(i/3).setRotation(0);
									
									motylleftspeed[i/3]=1;
									if(rand.nextInt(2)%2==0){//right
										float []newpos=	randposout2();
										motylkierunekleft[i/3]=45+rand.nextFloat()*15-rand.nextFloat()*15;
										motylleft.get(i/3).setPosition(newpos[0]-motylleft.get(i/3).getWidth()/2-motylleft.get(i/3).getWidthScaled()/2, newpos[1]-motylleft.get(i/3).getHeight()/2+motylleft.get(i/3).getHeightScaled()/2);
									}else{//left
										float []newpos=	randposout4();
										motylkierunekleft[i/3]=-45+rand.nextFloat()*15-rand.nextFloat()*15-180;
										motylleft.get(i/3).setPosition(newpos[0]-motylleft.get(i/3).getWidth()/2+motylleft.get(i/3).getWidthScaled()/2, newpos[1]-motylleft.get(i/3).getHeight()/2+motylleft.get(i/3).getHeightScaled()/2);
									}
			
										
									}else{
									motylleft.get(i/3).setPosition(99999, 99999);
									motyldelay[i]-=17*0.001f;
									motylleft.get(i/3).stopAnimation();
									}
								}			
							
							motylkierunekleft[i/3]+=rand.nextFloat()*1.0f-rand.nextFloat()*1.0f;
							motylleftspeed[i/3]+=(1-motylleftspeed[i/3])/80;
							addx=(float)((globalspeed*pausedelay*motylleftspeed[i/3]*movescale*3)*Math.sin(((motylkierunekleft[i/3]+90)* Math.PI)/ 180));
							if(addx<0)motylleft.get(i/3).setFlippedHorizontal(true);
							else motylleft.get(i/3).setFlippedHorizontal(false);
							addy=(float)((globalspeed*pausedelay*motylleftspeed[i/3]*movescale*(-3))*Math.cos(((motylkierunekleft[i/3]+90)* Math.PI)/ 180));
							motylleft.get(i/3).setPosition(motylleft.get(i/3).getX()+addx, motylleft.get(i/3).getY()-addy);
						
								
							break;
						}
				}
				
			}
			
			
			// randpos machines
			
			public float[] randposUP(Sprite s){
				// Returns {x, y} for the ad. x is random across the camera's current width,
				// corrected for the gap between the unscaled and scaled widths; y puts the scaled
				// sprite just above the background's top edge.
				float []out={getEngine().getCamera().getCenterX()-getEngine().getCamera().getWidth()/2-(s.getWidth()-s.getWidthScaled())/2+(getEngine().getCamera().getWidth()-s.getWidthScaled()-(s.getWidth()-s.getWidthScaled())/2)*rand.nextFloat(),(int)( this.background.getSceneCenterCoordinates()[1]-this.background.getHeight()*globalscale/2)-s.getHeightScaled()-(s.getHeight()-s.getHeightScaled())/2};
				
				
				return out;
			}
			
			/**
			 * Returns the background's left edge and a random y in the middle half of its height
			 * (centre ± a quarter of the height), truncated to int.
			 */
			public  float[] randposoutleft(){
				float[] out=new float[2];
				
				int x=(int)(this.background.getSceneCenterCoordinates()[0]-this.background.getWidth()*globalscale/2);
				
				int y=(int)(this.background.getSceneCenterCoordinates()[1]+rand.nextFloat()*(this.background.getHeight()*globalscale)*0.5f-this.background.getHeight()*globalscale/4);
				out[0]=x;
				out[1]=y;
				return out;
			}
			
			/**
			 * Returns {x, y, heading}. Even slots start at the background's top-left corner and
			 * aim at its right edge; odd slots start top-right and aim left. The target y lies
			 * between 10% and about 43% of the height from the top. The heading is atan2 of the
			 * negated y difference, so a lower target gives a negative angle. E.g. a 1200x800
			 * background centred at (600,400), even slot, random 0.5: start (0,0), target (1200,
			 * 213.3), heading ≈ -10.1.
			 */
			public  float[] randposoutstar(int i){
				float[] out=new float[3];
				float x,y,x1,y1;
				if(i%2==0){
					x=this.background.getSceneCenterCoordinates()[0]-this.background.getWidth()*globalscale*0.5f;
					y=this.background.getSceneCenterCoordinates()[1]-this.background.getHeight()*globalscale/2;
					x1=this.background.getSceneCenterCoordinates()[0]+this.background.getWidth()*globalscale*0.5f;
					y1=this.background.getSceneCenterCoordinates()[1]-this.background.getHeight()*globalscale*0.4f+rand.nextFloat()*(this.background.getHeight()*globalscale/3);
				}else{
					x=this.background.getSceneCenterCoordinates()[0]+this.background.getWidth()*globalscale*0.5f;
					y=this.background.getSceneCenterCoordinates()[1]-this.background.getHeight()*globalscale/2;
					x1=this.background.getSceneCenterCoordinates()[0]-this.background.getWidth()*globalscale*0.5f;
					y1=this.background.getSceneCenterCoordinates()[1]-this.background.getHeight()*globalscale*0.4f+rand.nextFloat()*(this.background.getHeight()*globalscale/3);
				}
				out[0]=x;
				out[1]=y;
				out[2]=(float) (Math.atan2((-(y1-y)), (x1-x) )*(180/Math.PI));
				// p1 and p2 feed only the percentage log line below.
				float p1=(x-this.background.getSceneCenterCoordinates()[0]-this.background.getWidth()*globalscale/2)/(this.background.getWidth()*globalscale);
				float p2=(y1-this.background.getSceneCenterCoordinates()[1]-this.background.getHeight()*globalscale/2)/(this.background.getHeight()*globalscale);
				
				System.out.println((int)(-p1*100)+"%,"+(int)(-p2*100)+"%,"+out[2]);
				return out;
			}
			
			/**
			 * Mirror of randposoutleft on the background's right edge.
			 */
			public  float[] randposoutright(){
				float[] out=new float[2];
				
				int x=(int)(this.background.getSceneCenterCoordinates()[0]+this.background.getWidth()*globalscale/2);
				
				int y=(int)(this.background.getSceneCenterCoordinates()[1]+rand.nextFloat()*(this.background.getHeight()*globalscale)*0.5f-this.background.getHeight()*globalscale/4);
				out[0]=x;
				out[1]=y;
				return out;
			}
			
			/**
			 * Returns a point in the top-left area: either the left edge within the top quarter of
			 * the height, or the top edge within the left half of the width. getX()+getWidth()/2
			 * is the background's centre x because it scales about its centre.
			 */
			public  float[] randposout1(){
				float[] out=new float[2];
				int side=rand.nextInt(2);
				int x = 0;
				int y = 0;
				switch(side){
				case 0:
					x=(int)(this.background.getX()+this.background.getWidth()/2-this.background.getWidth()*globalscale/2);
					y=(int)(this.background.getSceneCenterCoordinates()[1]+rand.nextFloat()*(this.background.getHeight()*globalscale)/4-this.background.getHeight()*globalscale/2);
					break;
				case 1:
					x=(int)(this.background.getX()+this.background.getWidth()/2-rand.nextFloat()*(this.background.getWidth()*globalscale)/2);
					y=(int)(this.background.getSceneCenterCoordinates()[1]-this.background.getHeight()*globalscale/2);
					break;
				}
				out[0]=x;
				out[1]=y;
				return out;
			}
			/**
			 * Bottom-left counterpart: either the left edge within the bottom quarter of the
			 * height, or the bottom edge within the left half.
			 */
			public  float[] randposout2(){
				float[] out=new float[2];
				int side=rand.nextInt(2);
				int x = 0;
				int y = 0;
				switch(side){
				case 0:
					x=(int)(this.background.getSceneCenterCoordinates()[0]-this.background.getWidth()*globalscale/2);
					y=(int)(this.background.getSceneCenterCoordinates()[1]-rand.nextFloat()*(this.background.getHeight()*globalscale)/4+this.background.getHeight()*globalscale/2);
					break;
				case 1:
					x=(int)(this.background.getSceneCenterCoordinates()[0]-rand.nextFloat()*(this.background.getWidth()*globalscale)/2);
					y=(int)(this.background.getSceneCenterCoordinates()[1]+this.background.getHeightScaled()/2);
					break;
				}
				out[0]=x;
				out[1]=y;
				return out;
			}
			/**
			 * Top-right counterpart: either the right edge within the top quarter, or the top edge
			 * within the right half.
			 */
			public  float[] randposout3(){
				float[] out=new float[2];				
				int side=rand.nextInt(2);
				int x = 0;
				int y = 0;
				switch(side){
				case 0:
					x=(int)(this.background.getSceneCenterCoordinates()[0]+this.background.getWidth()*globalscale/2);
					y=(int)(this.background.getSceneCenterCoordinates()[1]+rand.nextFloat()*(this.background.getHeight()*globalscale)/4-this.background.getHeight()*globalscale/2);
					break;
				case 1:
					x=(int)(this.background.getX()+this.background.getWidth()/2+rand.nextFloat()*(this.background.getWidth()*globalscale)/2);
					y=(int)(this.background.getSceneCenterCoordinates()[1]-this.background.getHeight()*globalscale/2);
					break;
				}
				out[0]=x;
				out[1]=y;
				return out;
			}
			/**
			 * Bottom-right counterpart: either the right edge within the bottom quarter, or the
			 * bottom edge within the right half.
			 */
			public  float[] randposout4(){
				float[] out=new float[2];
				int side=rand.nextInt(2);
				int x = 0;
				int y = 0;
				switch(side){
				case 0:
					x=(int)(this.background.getSceneCenterCoordinates()[0]+this.background.getWidth()*globalscale/2);
					y=(int)(this.background.getSceneCenterCoordinates()[1]-rand.nextFloat()*(this.background.getHeight()*globalscale)/4+this.background.getHeight()*globalscale/2);
					break;
				case 1:
					x=(int)(this.background.getX()+this.background.getWidth()/2+rand.nextFloat()*(this.background.getWidth()*globalscale)/2);
					y=(int)(this.background.getSceneCenterCoordinates()[1]+this.background.getHeight()*globalscale/2);
					break;
				}
				
				out[0]=x;
				out[1]=y;
				return out;
			}
			
			/**
			 * True once the sprite lies past the bottom, top, left or right edge of the scaled
			 * background. Each test is padded by the sprite's size times (-0.5 +
			 * 0.75·globalscale), and the left test adds a further width·(-0.5 + 2.5·globalscale);
			 * at globalscale 0.6 these factors are -0.05 and 1.0. A sprite parked at 99999 lies
			 * far past the bottom edge, so it reports true.
			 */
			public boolean outofborder(Sprite s){
				float bgx=background.getSceneCenterCoordinates()[0];
				float bgy=background.getSceneCenterCoordinates()[1];
				return (s.getY()-s.getHeight()*(-0.5f+0.75f*globalscale)>bgy + this.background.getHeightScaled()/2||
				s.getY()+s.getHeight() * (-0.5f+0.75f*globalscale)<bgy - this.background.getHeightScaled()/2
				||s.getX()+s.getWidth() * (-0.5f+0.75f*globalscale)<bgx-this.background.getWidthScaled()/2-s.getWidth() * (-0.5f+2.5f*globalscale)
				||s.getX()-s.getWidth() * (-0.5f+0.75f*globalscale)>bgx+this.background.getWidthScaled()/2);
				}
			
			/**
			 * Same as outofborder without the top test, so stars and the ad, which spawn above the
			 * top edge, are not caught before they enter.
			 */
			public boolean outofborder2(Sprite s){
				float bgx=background.getSceneCenterCoordinates()[0];
				float bgy=background.getSceneCenterCoordinates()[1];
				return (s.getY()-s.getHeight()*(-0.5f+0.75f*globalscale)>bgy + this.background.getHeightScaled()/2||
						s.getX()+s.getWidth() * (-0.5f+0.75f*globalscale)<bgx-this.background.getWidthScaled()/2-s.getWidth() * (-0.5f+2.5f*globalscale)
						||s.getX()-s.getWidth() * (-0.5f+0.75f*globalscale)>bgx+this.background.getWidthScaled()/2);
				}
			
			/**
			 * Java picks this overload for bees and motyl sprites. It differs only in using +0.5
			 * instead of -0.5 in the top-edge pad, so these sprites must rise further before they
			 * count as out.
			 */
			public boolean outofborder(AnimatedSprite s){
				float bgx=background.getSceneCenterCoordinates()[0];
				float bgy=background.getSceneCenterCoordinates()[1];
				return (s.getY()-s.getHeight()*(-0.5f+0.75f*globalscale)>bgy + this.background.getHeightScaled()/2||
				s.getY()+s.getHeight() * (0.5f+0.75f*globalscale)<bgy - this.background.getHeightScaled()/2
				||s.getX()+s.getWidth() * (-0.5f+0.75f*globalscale)<bgx-this.background.getWidthScaled()/2-s.getWidth() * (-0.5f+2.5f*globalscale)
				||s.getX()-s.getWidth() * (-0.5f+0.75f*globalscale)>bgx+this.background.getWidthScaled()/2);
				}
			
			/**
			 * Creates the 15 motyl sprites, five per list, with slot i going to list i%3 at index
			 * i/3. Each starts parked at 99999 with a delay of 14 units (about 824 frames) and
			 * speed 1. Within a list, even and odd slots get opposite starting headings. It must
			 * run after globalscale and the regions are set.
			 */
			private void setBFS() {
				for(int i=0;i<15;i++)
				{ 
					motyldelay[i]=14;
					switch(i%3){
					case 0:
						motylspeed[i/3]=1;
			 			AnimatedSprite side=new AnimatedSprite(99999, 99999, motylreg, vertexBufferObjectManager);
						side.setScale(globalscale);
						side.animate(100);
						if(i%2==0) motylkierunek[i/3]= rand.nextFloat()*35-rand.nextFloat()*35+180;//side,left
						else motylkierunek[i/3]=+rand.nextFloat()*35-rand.nextFloat()*35;
							motyl.add(side);
						break;
					case 1:
						motylrightspeed[i/3]=1;
						AnimatedSprite right=new AnimatedSprite(99999, 99999, motylrightreg, vertexBufferObjectManager);
						right.animate(50);
						right.setScale(globalscale);
						if(i%2==0) motylkierunekright[i/3]=40+rand.nextFloat()*35-rand.nextFloat()*35+180;
						else motylkierunekright[i/3]=-40+rand.nextFloat()*35-rand.nextFloat()*35;
							motylright.add(right);
						break;
					case 2:
						motylleftspeed[i/3]=1;
						AnimatedSprite left=new AnimatedSprite(99999, 99999, motylleftreg, vertexBufferObjectManager);
						left.animate(50);
						left.setScale(globalscale);
						if(i%2==0) motylkierunekleft[i/3]=-30+rand.nextFloat()*35-rand.nextFloat()*35-180;
						else motylkierunekleft[i/3]=+30+rand.nextFloat()*35-rand.nextFloat()*35;
							motylleft.add(left);
						break;
							}
						
						
					}
			}
			@Override
			protected void onResume() {
				super.onResume();
				
			}
			
			@Override
			protected void onPause() {
				super.onPause();
			
			}
			
			/**
			 * Distance in scene units from a tap to the sprite's centre, for simulated scrolling.
			 * The tap's screen x is converted as background left edge + overflow·dragoffset + x.
			 */
			float distS(int x,int y,Sprite s) {
	            float DX = background.getSceneCenterCoordinates()[0]-background.getWidthScaled()/2 + (background.getWidthScaled() - screenwidth) * dragoffset + x - s.getSceneCenterCoordinates()[0];            
				float DY = background.getSceneCenterCoordinates()[1]-background.getHeightScaled()/2 + y - s.getSceneCenterCoordinates()[1];
				return (float) Math.sqrt(DX*DX + DY*DY);
			}
			/**
			 * Same as distS, but converts the tap through lastxoffset for launcher scrolling.
			 */
			float dist(int x,int y,Sprite s) {
	            float DX = background.getSceneCenterCoordinates()[0]-background.getWidthScaled()/2 + (background.getWidthScaled() - screenwidth) * lastxoffset + x - s.getSceneCenterCoordinates()[0];            
				float DY = background.getSceneCenterCoordinates()[1]-background.getHeightScaled()/2 + y - s.getSceneCenterCoordinates()[1];
				return (float) Math.sqrt(DX*DX + DY*DY);
			}
			/**
			 * Opens the ad link when the tap lands within half the ad's scaled width of its
			 * centre, and logs the distance either way. FLAG_ACTIVITY_NEW_TASK is required because
			 * the call starts an activity from a service, not from an activity.
			 */
			void	przyspieszS(float x,float y){
				if(background!=null){	
				float dist=distS((int)x,(int)y,ad);
				if(dist<ad.getWidthScaled()/2){
					System.out.println(dist+"ad");
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.example/ad/index1.php")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				
				}else{
					System.out.println(dist+"noad");
				}
			}
			}
			
			/**
			 * Same hit test for launcher scrolling, without the logging.
			 */
			void	przyspiesz(float x,float y){
				if(background!=null){
					
				float dist=dist((int)x,(int)y,ad);
				if(dist<ad.getWidthScaled()/2){
					
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.example/ad/index1.php")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				
				}
			}
			}
			
			/**
			 * Turns a drag step into scrolling. Finger x is scaled by 0.8, the signed steps pile
			 * up in lastbias, and nothing scrolls until that total passes 0.7·screenwidth/8. Up to
			 * twice that threshold the offset moves at half rate (divided by 4·screenwidth),
			 * beyond it at full rate (2·screenwidth). E.g. with screenwidth 720 the threshold is
			 * 63, and a full-rate step of 72 scaled pixels changes dragoffset by 0.05.
			 */
			void myTouchEvent(android.view.MotionEvent event) {
			    if(simulatedscrolling){
			    		float add=(event.getX()*0.8f );
			    		lastbias+=lastdragoffset-add;
			    		lastbias2=Math.abs(lastdragoffset-add);
			    		if(Math.abs(lastbias)>(screenwidth*0.7f)/8){
			    			
			    			if(Math.abs(lastbias)<((screenwidth*0.7f)/8)*2){
			    				// A finger moving right lowers dragoffset, which moves the
			    				// background to the right.
			    				if(lastdragoffset<add){
				    				 dragoffset-=(add-lastdragoffset)/(screenwidth*4);
				    				 plusminus=false;
				    			 }
				    			 else{
				    				 dragoffset+=(lastdragoffset-add)/(screenwidth*4);
				    				 plusminus=true;
				    			 }
			    			}
			    			else{
			    			if(lastdragoffset<add){
			    				 dragoffset-=(add-lastdragoffset)/(screenwidth*2);
			    				 plusminus=false;
			    			 }
			    			 else{
			    				 dragoffset+=(lastdragoffset-add)/(screenwidth*2);
			    				 plusminus=true;
			    			 }
			    			}	
			    	    	
						    
								// Clamping keeps the background's edges from coming into the
								// screen.
								if(dragoffset<0)dragoffset=0;
								else  if(dragoffset>1)dragoffset=1;
						
								if(scenecreated){
							background.setPosition(-(background.getWidthScaled()-screenwidth)*(dragoffset-0.5f), background.getY());
							// Sprites follow only when the background is more than 10 px wider
							// than the screen and the offset is not pinned at a limit, so they do
							// not drift while the background cannot move.
							if(background.getWidthScaled() - screenwidth>10&&dragoffset<1&&dragoffset>0){
								// Sprite shift is the scaled finger step times movescale3, negated
								// when the view moved toward a higher dragoffset.
								float addx=Math.abs((-1*movescale3)*(lastdragoffset-add));
								if(plusminus)addx*=-1;
									for(int i=0;i<BFS;i++){
										
									
									switch(i%3){
									case 0:
										motyl.get(i/3).setPosition(motyl.get(i/3).getX()+addx, motyl.get(i/3).getY());
										break;
									case 1:
										motylright.get(i/3).setPosition(motylright.get(i/3).getX()+addx, motylright.get(i/3).getY());
										break;
									case 2:
										motylleft.get(i/3).setPosition(motylleft.get(i/3).getX()+addx, motylleft.get(i/3).getY());
										break;

									}
								}
									
									for(int i=0;i<bee.size();i++){
										bee.get(i).setPosition(bee.get(i).getX()+addx, bee.get(i).getY());
								}
									for(int i=0;i<stars.size();i++){
										stars.get(i).setPosition(stars.get(i).getX()+addx, stars.get(i).getY());
								}
							}
							
						 
						 }
							
				    }
			    	// Saved even inside the dead zone, so the next step is measured from this
			    	// point.
			    	lastdragoffset=add;
			    }
			    
				super.onTouchEvent(event);
				}
			
			// continues the scroll with decaying momentum after a fling
			void myTouchEvent2() {
					// Fakes a drag step of simulatedtouch·lastbias2/2 in the last direction, so
					// the steps shrink linearly; a last step of 40 gives about 19 scaled pixels on
					// the first call and less after. It always uses the full rate and skips the
					// dead zone.
					if(simulatedscrolling){
						float add;
				    if(plusminus) add=(lastdragoffset-(simulatedtouch*lastbias2)/2);
				    else add=(lastdragoffset+(simulatedtouch*lastbias2)/2);
				    		  if(lastdragoffset<add){
				    				 dragoffset-=(add-lastdragoffset)/(screenwidth*2);
				    				 plusminus=false;
				    			 }
				    			 else{
				    				 dragoffset+=(lastdragoffset-add)/(screenwidth*2);
				    				 plusminus=true;
				    			 }
				    	    	
							    
								if(dragoffset<0)dragoffset=0;
								else  if(dragoffset>1)dragoffset=1;
						
								if(scenecreated){
							background.setPosition(-(background.getWidthScaled()-screenwidth)*(dragoffset-0.5f), background.getY());
							if(background.getWidthScaled() - screenwidth>10&&dragoffset<1&&dragoffset>0){
								float addx=Math.abs((-1*movescale3)*(lastdragoffset-add));
								if(plusminus)addx*=-1;
									for(int i=0;i<BFS;i++){
									
									
									switch(i%3){
									case 0:
										motyl.get(i/3).setPosition(motyl.get(i/3).getX()+addx, motyl.get(i/3).getY());
										break;
									case 1:
										motylright.get(i/3).setPosition(motylright.get(i/3).getX()+addx, motylright.get(i/3).getY());
										break;
									case 2:
										motylleft.get(i/3).setPosition(motylleft.get(i/3).getX()+addx, motylleft.get(i/3).getY());
										break;

									}
								}
									
									for(int i=0;i<bee.size();i++){
										bee.get(i).setPosition(bee.get(i).getX()+addx, bee.get(i).getY());
								}
									for(int i=0;i<stars.size();i++){
										stars.get(i).setPosition(stars.get(i).getX()+addx, stars.get(i).getY());
								}
							}
							
						 
						 }
							
				    
				    	// Advances the virtual finger so the next call continues from here.
				    	lastdragoffset=add;
					}
					
					}
				
				/**
				 * Tap from the wallpaper command path; it is tested against the ad only while the
				 * ad is flying.
				 */
				@Override
				protected void onTap(int pX, int pY) {
					
					if(background!=null){
						if(adspawned){
							if(simulatedscrolling)	przyspieszS(pX,pY);
							else przyspiesz(pX,pY);
						}
					
					}
					super.onTap(pX, pY);
				
				}

			
			
				@Override
				public void onPauseGame() {
					super.onPauseGame();
				}
				
				@Override
				public void onResumeGame() {
					super.onResumeGame();
				}

				/**
				 * Reads the display size, keeps the larger side for the tier choice, sets
				 * movescale3 per tier and builds a camera covering the whole screen. E.g. 720x1280
				 * lands in the last branch, giving movescale3 = 1280/1280 = 1; 480x800 gives
				 * 960/1024·0.93 ≈ 0.87.
				 */
				@Override	
				public EngineOptions onCreateEngineOptions() {
					
					screenwidth=getResources().getDisplayMetrics().widthPixels;
					screenheight=getResources().getDisplayMetrics().heightPixels;
					
					if(screenwidth>screenheight) wiekszywymiar=screenwidth;
					else  wiekszywymiar=screenheight;
					
					if(wiekszywymiar<=320){
						movescale3=(screenwidth*2)/1024;
						
					}else if(wiekszywymiar<=480){
						movescale3=(screenwidth*2)/1024;
						
					}else if(wiekszywymiar<=800){
						movescale3=(screenwidth*2)/1024*0.93f;
						
					}else if(wiekszywymiar<=854){
						movescale3=(screenwidth*2)/1024*0.93f;
						
					}else if(wiekszywymiar<=960){
						movescale3=(screenwidth*2)/1024*0.93f;
						
					}else{
						movescale3=screenheight/1280;
						
					}
					this.mCamera = new Camera(0, 0, screenwidth, screenheight);
					this.mCamera.setResizeOnSurfaceSizeChanged(true);
					return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(screenwidth, screenheight), mCamera);
				}
		
			
			
				 /**
				  * Marks the scene as ready and registers the per-frame handler that drives
				  * mainLoop.
				  */
				 @Override
				public void onPopulateScene(Scene pScene,
						org.andengine.ui.IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)
						throws Exception {
					 scenecreated=true;
					 
					 iuh= new IUpdateHandler(){
							
							@Override
							public void reset() {
								
								
							}

							@Override
							public void onUpdate(float pSecondsElapsed) {
									final long preferredFrameLengthNanoseconds = mPreferredFrameLengthNanoseconds;
									// Time left in the preferred frame; e.g. 26315790 ns preferred
									// and 20 ms elapsed leave 6315790 ns, a 6 ms sleep before the
									// step. Sleeping on the update thread caps the frame rate near
									// the fps setting.
									final long deltaFrameLengthNanoseconds = preferredFrameLengthNanoseconds - (long)(1000000000 * pSecondsElapsed);
									
									// respawn the ad at most once every six hours
									if(!adspawned){
									// lasttime starts at 0, so the first frame with no ad in
									// flight passes this check.
									long current=new Date().getTime();	
									if(current-lasttime>=(60*60000*6)){
										adspawning=true;
										lasttime=current;
									}
									}
									// A late frame runs the step at once; both branches call
									// mainLoop exactly once.
									if(deltaFrameLengthNanoseconds<=0){
										mainLoop(pSecondsElapsed);
									}else{
										final int sleepTimeMilliseconds = (int)(deltaFrameLengthNanoseconds/1000000);
										try {
											Thread.sleep(sleepTimeMilliseconds);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										mainLoop(pSecondsElapsed);
										
									}
								
									
							}

						
						};
						getEngine().registerUpdateHandler(iuh);
					pOnPopulateSceneCallback.onPopulateSceneFinished();
					
				}
				 
				 /**
				  * Keeps the engine in mGLEngine and passes this service in as its renderer
				  * listener.
				  */
				 @Override
				 public WallpaperService.Engine onCreateEngine() {
					 mGLEngine=new MyBaseWallpaperGLEngine(this);
					 return mGLEngine;
				 }
				 
				 /**
				  * Raises the flags again so the next frame re-parks slots beyond the counts and
				  * the code guarded by scenecreated runs.
				  */
				 @Override
				 public void loadScene() {
					 shakedelay=2;
					 prefchanged=true;
					 scenecreated=true;
				 }
				
				
					 
					 /**
					  * Wallpaper engine that renders the AndEngine engine through a GL surface,
					  * listens for preference changes, and forwards tap, drop, touch, offset and
					  * surface events to the outer service.
					  */
					 protected class MyBaseWallpaperGLEngine extends GLWallpaperService.GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener{
							
					
					        // ===========================================================
					        // Fields
					        // ===========================================================

					        private EngineRenderer mGLEngineRenderer;

					        private ConfigChooser mConfigChooser;

					        // ===========================================================
					        // Constructors
					        // ===========================================================

					        public MyBaseWallpaperGLEngine(final IRendererListener pRendererListener) {
					                super();
					                // One config chooser is shared by the EGL setup and the
					                // renderer.
					                if (this.mConfigChooser == null) {
					                        this.mConfigChooser = new ConfigChooser(true);
					                }
					                this.setEGLConfigChooser(this.mConfigChooser);

					                this.mGLEngineRenderer = new EngineRenderer(getEngine(), this.mConfigChooser, pRendererListener);
					                this.setRenderer(this.mGLEngineRenderer);
					                // Frames are rendered continuously, not driven only by
					                // invalidation.
					                this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
					                this.setTouchEventsEnabled(true);
					                SharedPreferences prefs = getSharedPreferences(CubeWallpaper2Settings.SHARED_PREFS_NAME, MODE_PRIVATE);
					                prefs.registerOnSharedPreferenceChangeListener(this);
					                // Called once with a null key so every setting is loaded at
					                // startup.
					                onSharedPreferenceChanged(prefs, null);
					        }

					

						/**
						 * Reloads every setting on each change, whatever the key, and raises
						 * themechanged and prefchanged so the next frame reloads the background
						 * and re-parks surplus sprites. Numeric settings are stored as strings,
						 * and Integer.parseInt throws on a non-numeric value.
						 */
						@Override
						public void onSharedPreferenceChanged(
								SharedPreferences sharedPreferences, String key) {
			
							int fps=Integer.parseInt(sharedPreferences.getString("fps", "38"));
							// Float division: fps 38 gives 26315790 ns per frame, and 60 gives
							// 16666667.
							mPreferredFrameLengthNanoseconds=(long) (1000000000/(float)fps);
							
				            THEME=Integer.parseInt(sharedPreferences.getString("theme", "0"));
				            themechanged=true;
				            simulatedscrolling=sharedPreferences.getBoolean("scroll", true);
				            BEES=Integer.parseInt(sharedPreferences.getString("bees", "3"));
				            BFS=Integer.parseInt(sharedPreferences.getString("bfs", "4"));
				            STARS=Integer.parseInt(sharedPreferences.getString("stars", "4"));
				            prefchanged=true;
				           
				            
				          int speed=Integer.parseInt(sharedPreferences.getString("speed", "1"));
				          
				          // Only the values 0, 1 and 2 change globalspeed; any other value keeps
				          // the previous one.
				          switch(speed){
				          case 0:
				        	  globalspeed=0.44f;
				        	  break;
				          case 1:
				        	  globalspeed=0.57f;
				        	  break;
				          case 2:
				        	  globalspeed=0.79f;
				        	  break;
				          }
							
						}
						/**
						 * Routes the launcher's tap and drop commands to the outer service before
						 * the default handling.
						 */
						@Override
						public Bundle onCommand(String pAction, int pX, int pY,
							int pZ, Bundle pExtras, boolean pResultRequested) {
							if (pAction.equals(WallpaperManager.COMMAND_TAP)) LiveWallpaperService.this.onTap(pX, pY);
							else if (pAction.equals(WallpaperManager.COMMAND_DROP))LiveWallpaperService.this.onDrop(pX, pY);
							return super.onCommand(pAction, pX, pY, pZ, pExtras, pResultRequested);
							}
						/**
						 * Also restores pausedelay to 1 so motion runs at the full step.
						 */
						@Override
						public void onResume() {
							super.onResume();
							LiveWallpaperService.this.onResume();
							pausedelay=1f;
							
						}
						
						@Override
						public void onPause() {
							super.onPause();
							LiveWallpaperService.this.onPause();
							
							}
					        /**
					         * Unregisters the listener added in the constructor so later
					         * preference changes no longer reach this engine.
					         */
					        @Override
							public void onDestroy() {
					                super.onDestroy();
					                getSharedPreferences(CubeWallpaper2Settings.SHARED_PREFS_NAME, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
					                
					                this.mGLEngineRenderer = null;
					        }

					        /**
					         * Adopts the new surface size, then recomputes globalscale and
					         * movescale with the same fit rule as onCreateScene and repositions
					         * the background and camera. If the scene exists, it rescales every
					         * sprite; super runs last.
					         */
					        @Override
					        public void onSurfaceChanged(final SurfaceHolder pSurfaceHolder, final int pFormat, final int pWidth, final int pHeight) {
					        	 screenwidth=pWidth;
					  			 screenheight=pHeight;
					  			    
					  			    if(background!=null){
					  			    	
					  			    	globalscale=screenheight/BgTextureRegion.getHeight(); 
									      
									      // background.getWidth() is the unscaled width, which
									      // equals the region width used in onCreateScene.
									      if(background.getWidth()*globalscale<screenwidth){
									    	  
									    	   globalscale=screenwidth/BgTextureRegion.getWidth();         
									    	      }
									      
									      movescale=globalscale*BgTextureRegion.getHeight()/1280;
									      background.setScale(globalscale);
					  			    background.setPosition(-(background.getWidthScaled()-screenwidth)*((simulatedscrolling?dragoffset:lastxoffset)-0.5f), background.getY());
					  		
					  			getEngine().getCamera().setCenter(background.getSceneCenterCoordinates()[0]-(background.getWidthScaled()-screenwidth)*(-(simulatedscrolling?dragoffset:lastxoffset)+0.5f), background.getSceneCenterCoordinates()[1]);
					  			}
					  			    
					  			 if(scenecreated){
					  				 
					  				for(int i=0;i<bee.size();i++)
									{
										beespeed[i]=1;
										bee.get(i).setScale(globalscale);
									}
									//butterflys
									for(int i=0;i<BFS;i++){
										
										
										switch(i%3){
										case 0:
											motylspeed[i/3]=1;
											motyl.get(i/3).setScale(globalscale);
											break;
										case 1:
											motylrightspeed[i/3]=1;
											motylright.get(i/3).setScale(globalscale);
											break;
										case 2:
											motylleftspeed[i/3]=1;
											motylleft.get(i/3).setScale(globalscale);
											break;
										}
									}
									
									//ad
									ad.setScale(globalscale);
									
									//stars
									for(int i=0;i<10;i++)
									{
										
										stars.get(i).setScale(globalscale);
										
									}
					  			 }
					            super.onSurfaceChanged(pSurfaceHolder, pFormat, pWidth, pHeight);
					        }

					        // ===========================================================
					        // Methods
					        // ===========================================================


					        @Override
					        public void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep, final int pXPixelOffset, final int pYPixelOffset) {
					          
					        	// Launcher offsets apply only with simulatedscrolling off. Sprites
					        	// shift by movescale·1024 per unit of offset change; e.g. with
					        	// movescale 0.6, an offset going from 0.25 to 0.5 moves them 153.6
					        	// px left. Stars and the ad are not shifted, and lastxoffset
					        	// changes only when the background overflows the screen by more
					        	// than 10 px.
					        	if(scenecreated){
					        		if(!simulatedscrolling){
					
										background.setPosition(-(background.getWidthScaled()-screenwidth)*(pXOffset-0.5f), background.getY());
									
						
										if(background.getWidthScaled() - screenwidth>10){
											
						
											for(int i=0;i<motylleft.size();i++){
												motylleft.get(i).setPosition(motylleft.get(i).getX()+movescale*1024*(lastxoffset-pXOffset), motylleft.get(i).getY());
												
										}
											for(int i=0;i<motylright.size();i++){
												motylright.get(i).setPosition(motylright.get(i).getX()+movescale*1024*(lastxoffset-pXOffset), motylright.get(i).getY());
											
										}
											for(int i=0;i<motyl.size();i++){
												motyl.get(i).setPosition(motyl.get(i).getX()+movescale*1024*(lastxoffset-pXOffset), motyl.get(i).getY());
											
										}
											for(int i=0;i<bee.size();i++){
												bee.get(i).setPosition(bee.get(i).getX()+movescale*1024*(lastxoffset-pXOffset), bee.get(i).getY());
											
										}
										
									lastxoffset=pXOffset;
										}}
									
					        	}
					                
					        }
					        /**
					         * A down event resets the drag origin, the dead-zone total and any
					         * running fling; a move scrolls through myTouchEvent; an up event
					         * starts a fling once the total drag has passed screenwidth/8.
					         */
					        @Override
					        public void onTouchEvent(MotionEvent event) {
					        	super.onTouchEvent(event);
					        	// the update thread moves the same offsets and sprites
					        	synchronized(LiveWallpaperService.this){
					        	switch (event.getAction()) {
					            case MotionEvent.ACTION_DOWN: 
					           // Uses the same 0.8 scale as myTouchEvent, so the first step
					           // compares like with like.
					           lastdragoffset=(event.getX()*0.8f);
					           lastbias=0;
					           // Touching stops a fling that is still running.
					           simulatedtouch=0;
					             break;

					            case MotionEvent.ACTION_MOVE:
					           
					            	if(background!=null){
						            		myTouchEvent(event);
					            	}
					              break;

					            case MotionEvent.ACTION_UP:
					            	   // a fast enough swipe keeps scrolling after release
					            	   if(Math.abs(lastbias)>screenwidth/8)simulatedtouch=1;
					             break;

					        }
					        	}
							
					          
					        }
				        	

					}
}
