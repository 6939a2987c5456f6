/*
 * Shows the help screen, a strip of help pages that the player changes with touch gestures or
 * arrow buttons. init registers a help drag window with UI, builds the background and page track,
 * and lets UI.addWindowGroup assemble the window. It then draws the page marker and arrows. UI
 * holds the current page in UI.windowIndex and the target page in UI.nextIndex, and touch events
 * and each run call are forwarded to UI. The marker and arrows are rebuilt only when
 * UI.windowIndex differs from wIndex.
 */
package com.galrenex.gzlb.gameLogic.scene;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galrenex.gzlb.GMain;
import com.galrenex.gzlb.core.util.GAssetsManager;
import com.galrenex.gzlb.core.util.GClipGroup;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GScreen;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.GLoad;
import com.galrenex.gzlb.gameLogic.SSound;
import com.galrenex.gzlb.gameLogic.UI;
import com.galrenex.gzlb.gameLogic.util.MyImage;

public class Help extends GScreen{
    TextureAtlas aboutAtlas;
    MyImage pageImage;
    Group bgGroup=new Group();
    /**
     * This is the page marker's origin. The marker moves pageSpan pixels right per page, so page 2
     * is drawn at x 341 + 2 * 41 = 423.
     */
    int pageX=341;
    int pageY=400;
    int pageSpan=41;
    /**
     * Static, so all Help instances share one clip group, and addHelpWindow places helpGroup
     * inside it.
     */
    public static GClipGroup clipGroup=new GClipGroup();
    public Group helpGroup=new Group();
    /**
     * Starts at -1, which matches no page index, so the first addPage or addArrows call always
     * builds.
     */
    int wIndex=-1;//窗口的索引，用于判断是否改变了窗口
    Group arrowsgGroup=new Group();
    void initAssets(){
        aboutAtlas=GAssetsManager.getTextureAtlas("about.pack");
    }

    public static void loadAssets(){
        GAssetsManager.loadTextureAtlas("about.pack");
    }

    @Override
    public void init() {
        // Reset on every init so that the marker and arrows are built again for a fresh screen.
        wIndex=-1;
        initAssets();
        UI.initDragWindow(UI.WT_HELP,0,5,0,0,0,0,580,0,500);
        addBg();
        UI.addWindowGroup();
        addPage();
        addArrows();
    }

    void addBg(){
        // Cleared so that a repeated init does not stack duplicate images in the reused group.
        bgGroup.clear();
        int aX=50;
        int aY=15;
        MyImage bgImage=new MyImage(aboutAtlas.findRegion("38"),aX,aY,0);
        bgGroup.addActor(bgImage);

        MyImage titleImage=new MyImage(aboutAtlas.findRegion("5"),426f,48f,4);
        bgGroup.addActor(titleImage);

        MyImage pageTrackImage=new MyImage(aboutAtlas.findRegion("6"),pageX,pageY,0);
        bgGroup.addActor(pageTrackImage);

        MyImage closeImage=new MyImage(aboutAtlas.findRegion("17"),726f,28f,0);
        closeImage.setTouchable(Touchable.enabled);
        closeImage.setName("chose");
        bgGroup.addActor(closeImage);
        GStage.addToLayer(GLayer.ui,bgGroup);
        bgGroup.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Actor actor=event.getTarget();
                if(actor.getName().equals("chose")){
                    SSound.playSound("button.ogg");
                    // Where close leads depends on GLoad.lastStatus: RANKMODE goes back to the main
                    // scene, OPENMENU or LOGO to the open screen. Any other value leaves the screen open.
                    if(GLoad.lastStatus==GLoad.RANKMODE){
                        GLoad.initLoadingGroup(GLoad.RANKMODE, GMain.mainScence);
                    }else if(GLoad.lastStatus==GLoad.OPENMENU||GLoad.lastStatus==GLoad.LOGO){
                        GLoad.initLoadingGroup(GLoad.OPENMENU,GMain.open);
                    }
                }
            }
        });
    }
    /**
     * 产生滑动帮助图片的窗口，分别添加上图片，并加入裁剪窗口
     * @param index 帮助图片的索引
     * @param offX 窗口的偏移量
     * **/
    public void addHelpWindow(int index,int offX){
        System.out.println("offx:"+offX);
        // Help images sit at a fixed y and at x = offX + 141, so an offset of 580 places one at x
        // 721.
        int hx=offX+141;
        int hy=90;
        // The region is looked up by the page index as a string, so index 10 uses the region named
        // "10".
        MyImage helpImage=new MyImage(aboutAtlas.findRegion(""+index),hx,hy,0);
        helpGroup.addActor(helpImage);
        // Re-adding helpGroup on each call keeps a single copy, because scene2d's addActor first
        // removes an actor from its current parent.
        clipGroup.addActor(helpGroup);
    }

    public void addPage(){
        // addPage does not update wIndex; addArrows does. addPage must therefore run before
        // addArrows in the same pass, or the change would already look handled and the marker
        // would stay on the old page.
        if(wIndex!=UI.windowIndex) {
            // The old marker is taken off first so that the old and new markers do not both show.
            GStage.removeActor(GLayer.ui, pageImage);
            pageImage = new MyImage(aboutAtlas.findRegion("7"), pageX + UI.windowIndex * pageSpan, pageY, 0);
            GStage.addToLayer(GLayer.ui, pageImage);
        }
    }

    public void addArrows(){
        if(wIndex!=UI.windowIndex) {
            // A new pair of arrow images is made on each page change, and clearing drops the
            // previous pair from the group.
            arrowsgGroup.clear();
            MyImage leftArrow = new MyImage(aboutAtlas.findRegion("8"), 93f, 220f, 0);
            leftArrow.setTouchable(Touchable.enabled);
            MyImage rightArrow = new MyImage(aboutAtlas.findRegion("9"), 718f, 220f, 0);
            rightArrow.setTouchable(Touchable.enabled);
            Engine.addLeftAction(leftArrow);
            Engine.addRightAction(rightArrow);
            // The first page shows only the right arrow and the last page (dragWindow[UI.DW_LEN] - 1) only
            // the left one. Pages in between show both.
            if (UI.windowIndex == 0) {
                arrowsgGroup.addActor(rightArrow);
            } else if (UI.windowIndex == UI.dragWindow[UI.DW_LEN] - 1) {
                arrowsgGroup.addActor(leftArrow);
            } else {
                arrowsgGroup.addActor(leftArrow);
                arrowsgGroup.addActor(rightArrow);
            }
            GStage.addToLayer(GLayer.ui, arrowsgGroup);
            // Storing the page here makes later calls skip the rebuild until UI.windowIndex
            // changes.
            wIndex = UI.windowIndex;
            /**
             * 放置左右箭头监听
             * **/

            leftArrow.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    SSound.playSound("button.ogg");
                    // Arrows only set the target UI.nextIndex, clamped to 0 .. dragWindow[UI.DW_LEN] - 1.
                    // The window itself moves in UI.
                    UI.nextIndex = Math.max(0, UI.nextIndex - 1);
                    System.out.println("UI.nextIndex:" + UI.nextIndex);
                }
            });
            rightArrow.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    SSound.playSound("button.ogg");
                    UI.nextIndex = Math.min(UI.dragWindow[UI.DW_LEN] - 1, UI.nextIndex + 1);
                    System.out.println("UI.nextIndex:" + UI.nextIndex);
                }
            });
        }
    }

    @Override
    public void run() {
        // All of this screen's per-frame work is handed to UI.
        UI.runWindowGroup();

    }

    @Override
    public void dispose() {
        GStage.removeActor(GLayer.ui,pageImage);
        bgGroup.remove();
        arrowsgGroup.remove();
        // Removing the static clipGroup detaches the single instance that all Help screens share.
        clipGroup.remove();
    }

    @Override
    public boolean gTouchDown(int screenX, int screenY, int pointer, int button) {
        // Records the touch phase in MainScence.touchEventAction, then
        // passes the touch to UI's drag-window handlers. Returning true consumes the event.
        MainScence.touchEventAction=MainScence.ACTION_DOWN;
        ctrlGame_Pressed(screenX,screenY);
        return true;
    }

    @Override
    public boolean gTouchUp(int screenX, int screenY, int pointer, int button) {
        MainScence.touchEventAction=MainScence.ACTION_UP;
        ctrlGame_Released(screenX,screenY);
        return true;
    }
    @Override
    public boolean gTouchDragged(int screenX, int screenY, int pointer) {
        MainScence.touchEventAction=MainScence.ACTION_MOVE;
        ctrlGame_Dragged(screenX,screenY);
        return true;
    }

    /**
     * These static hooks pass raw screen coordinates to UI's drag-window handlers without
     * converting them.
     */
    public static void ctrlGame_Pressed(int x,int y){
        UI.ctrDragWindow_Pressed(x,y);
    }
    public static void ctrlGame_Released(int x,int y){
        UI.ctrDragWindow_Released(x,y);
    }
    public static void ctrlGame_Dragged(int x,int y){
        UI.ctrDragWindow_Dragged(x,y);
    }
}
