/*
 * Keeps the single scene2d stage as static state, so init must run before any other method. init
 * builds a y-down camera in a stretch viewport and one group per GLayer. render runs each
 * registered update service in registration order and drops those that return true, then acts and
 * draws the stage on a black clear. Actors are placed through the layer helpers, so their drawing
 * order follows GLayer.
 */
package com.galrenex.gzlb.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.OrderedMap;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * 舞台: 每个 GLayer 是根下的一个 GLayerGroup, 坐标系 y 轴向下
 */
public class GStage {
    private static Stage stage;
    private static GLayerGroup[] layers;
    private static float width, height;
    private static final OrderedMap<String, GUpdateService> updateServices = new OrderedMap<String, GUpdateService>();

    public static void init(float stageWidth, float stageHeight) {
        width = stageWidth;
        height = stageHeight;
        OrthographicCamera camera = new OrthographicCamera();
        // true makes y grow downward, matching the flipped atlases and fonts.
        camera.setToOrtho(true, width, height);
        // The fixed stage size is stretched to fill the window, whatever its aspect ratio.
        stage = new Stage(new StretchViewport(width, height, camera));
        GLayer[] all = GLayer.values();
        layers = new GLayerGroup[all.length];
        for (GLayer layer : all) {
            // Groups are added in declaration order and indexed by ordinal.
            layers[layer.ordinal()] = new GLayerGroup();
            stage.addActor(layers[layer.ordinal()]);
        }
        // GScreen.show later replaces this with a multiplexer.
        Gdx.input.setInputProcessor(stage);
    }

    public static Stage getStage() {
        return stage;
    }

    public static float getWidth() {
        return width;
    }

    public static float getHeight() {
        return height;
    }

    public static void render() {
        float delta = Gdx.graphics.getDeltaTime();
        for (int i = 0; i < updateServices.size; i++) {
            String name = updateServices.orderedKeys().get(i);
            GUpdateService service = updateServices.get(name);
            // A service is removed only if its name still maps to that same service, so one that
            // registers a replacement under its name during update is not dropped; i-- makes up
            // for the key list shifting down after a removal. A service registered under a new
            // name during the loop is appended and runs in the same frame.
            if (service.update(delta) && updateServices.get(name) == service) {
                updateServices.remove(name);
                i--;
            }
        }
        stage.act(delta);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    public static GLayerGroup getLayer(GLayer layer) {
        return layers[layer.ordinal()];
    }

    /** 加入的演员放在层的最上面, 已在层中的也移到最上面 */
    public static void addToLayer(GLayer layer, Actor actor) {
        getLayer(layer).addActor(actor);
        actor.toFront();
    }

    public static void removeActor(GLayer layer, Actor actor) {
        getLayer(layer).removeActor(actor);
    }

    public static void clearLayer(GLayer layer) {
        getLayer(layer).clear();
    }

    public static void clearAllLayers() {
        for (GLayerGroup layer : layers) {
            layer.clear();
        }
    }

    /** 同名的服务会被替换 */
    public static void registerUpdateService(String name, GUpdateService service) {
        // Putting an existing name keeps its place in the run order.
        updateServices.put(name, service);
    }

    /**
     * 每帧调用, 返回 true 时移除
     */
    public interface GUpdateService {
        boolean update(float deltaTime);
    }
}
