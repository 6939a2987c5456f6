/*
 * Runs a two-image splash. init gets the regions "0.png" and "1.png", paints a white full-screen
 * rectangle on the bottom layer and centers the first image. run swaps in the second image and
 * later hands off to GLoad, and dispose removes the second image and unloads the first.
 */
package com.galrenex.gzlb.gameLogic.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galrenex.gzlb.GMain;
import com.galrenex.gzlb.core.exSprite.GShapeSprite;
import com.galrenex.gzlb.core.util.GAssetsManager;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GScreen;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.gameLogic.GLoad;
import com.galrenex.gzlb.gameLogic.util.MyImage;

public class Logo extends GScreen{
    TextureRegion spRegion,cpRegion;
    MyImage spImage,cpImage;
    /**
     * Counts run calls since the screen started. Only the values 15 and 30 trigger anything.
     */
    int frameCount;
    @Override
    public void init(){
        spRegion= GAssetsManager.getTextureRegion("0.png");
        cpRegion=GAssetsManager.getTextureRegion("1.png");
        drawBG(Color.WHITE);
        spImage=new MyImage(spRegion,GMain.X_CENTER,GMain.Y_CENTER,4,new float[]{0,0,0,0},0);
        GStage.addToLayer(GLayer.bottom,spImage);
    }
    static void drawBG(Color color){
        GShapeSprite shapeSprite=new GShapeSprite();
        shapeSprite.setColor(color);
        // This filled rectangle covers the whole game area, so the splash images sit on a solid
        // color.
        shapeSprite.createRectangle(true,0,0,GMain.GAME_WIDTH,GMain.GAME_HEIGHT);
        GStage.addToLayer(GLayer.bottom,shapeSprite);
    }
    @Override
    public void run() {
        // Timing is counted in run calls, not seconds. frameCount keeps rising past 30, so each step
        // fires only once.
        if(frameCount==15) {
            GStage.removeActor(GLayer.bottom,spImage);
            cpImage=new MyImage(cpRegion,GMain.X_CENTER,GMain.Y_CENTER,4,new float[]{0,0,0,0},0);
            GStage.addToLayer(GLayer.bottom,cpImage);
        }
        if(frameCount==30){
            // From here GLoad drives the move to the next screen, tagged with the LOGO status.
            GLoad.initLoadingGroup(GLoad.LOGO, GMain.logo);
        }
        frameCount++;
    }

    @Override
    public void dispose() {
        GStage.removeActor(GLayer.bottom,cpImage);
        GAssetsManager.unload(spImage);
    }
}
