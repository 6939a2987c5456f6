/*
 * Shows a static about panel on the ui layer. init fetches the "about.pack" atlas, which
 * loadAssets must have queued with GAssetsManager beforehand, then fills two groups: one with the
 * background, title and close button, and one with labels built from the about array. Touching the
 * close button plays a sound and asks GLoad to load the open screen. run does nothing, and dispose
 * empties both groups and detaches them from the stage.
 */
package com.galrenex.gzlb.gameLogic.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galrenex.gzlb.GMain;
import com.galrenex.gzlb.core.util.GAssetsManager;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GScreen;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.gameLogic.GLoad;
import com.galrenex.gzlb.gameLogic.SSound;
import com.galrenex.gzlb.gameLogic.Tools;
import com.galrenex.gzlb.gameLogic.util.MyImage;

public class About extends GScreen{
    TextureAtlas aboutAtlas;
    public boolean isAbout=true;
    Group aboutBgGroup=new Group();
    /**
     * Each entry is passed to Tools.changeString with a limit of 30, and every piece it returns
     * becomes its own label.
     */
    String[] about={"鬼子来吧","游戏类型：射击","示例软件工作室","客服电话：010-55501234"
            ,"本游戏版权归示例软件工作室所","有游戏中的文字、图片等内容均为游戏版权所","有者的个人态度或立场，中国电信对此不承担",
            "任何法律责任。","version:1.0"
    };
    Group infoGroup=new Group();
    void initAssets(){
        aboutAtlas=GAssetsManager.getTextureAtlas("about.pack");
    }

    public static void loadAssets(){
        GAssetsManager.loadTextureAtlas("about.pack");
    }

    @Override
    public void init() {
        initAssets();
        addAboutBg();
        addAboutInfo();
    }

    void addAboutBg(){
        // Cleared first so that running init again does not stack a second set of images in the
        // reused group.
        aboutBgGroup.clear();
        int aX=50;
        int aY=15;
        MyImage bgImage=new MyImage(aboutAtlas.findRegion("38"),aX,aY,0);
        aboutBgGroup.addActor(bgImage);

        MyImage titleImage=new MyImage(aboutAtlas.findRegion("132"),426f,48f,4);
        aboutBgGroup.addActor(titleImage);

        MyImage closeImage=new MyImage(aboutAtlas.findRegion("17"),726f,28f,0);
        closeImage.setTouchable(Touchable.enabled);
        closeImage.setName("chose");
        aboutBgGroup.addActor(closeImage);
        GStage.addToLayer(GLayer.ui,aboutBgGroup);
        // The listener sits on the whole group, and getTarget returns the image that was hit. Only
        // the image named "chose" reacts.
        aboutBgGroup.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Actor actor=event.getTarget();
                if(actor.getName().equals("chose")){
                    SSound.playSound("button.ogg");
                    GLoad.initLoadingGroup(GLoad.OPENMENU,GMain.open);
                }
            }
        });
    }
    void addAboutInfo(){
        for(int i=0;i<about.length;i++){
            // Rows start at y 104 and step by 30, so entry 3 is placed at y 194.
            addInfo(i,126,104+i*30,about,infoGroup,30,30);
        }
    }
    void addInfo(int index, int x, int y, String[] lines, Group group, int maxChar, int fontSize){
        String[] wrappedLines = Tools.changeString(lines[index], maxChar);
        Color color=new Color(1f, 0.99607843f, 0.99607843f, 1f);
        for (int i=0;i<wrappedLines.length;i++) {
            // Font size becomes a scale against a 32-pixel base, so 30 gives 0.9375. Each wrapped
            // piece is offset by fontSize + 5, which is 35 pixels here.
            float scale=fontSize/32f;
            Label label = Tools.getText(wrappedLines[i], color, scale);
            label.setPosition(x, (fontSize+5) * i + y);
            group.addActor(label);
        }
        GStage.addToLayer(GLayer.ui,group);
    }
    @Override
    public void run() {

    }
    public void pause(){
        super.pause();
    }
    public void resume(){
        super.resume();
    }
    @Override
    public void dispose() {
        infoGroup.clear();
        infoGroup.remove();
        aboutBgGroup.clear();
        aboutBgGroup.remove();
    }
}
