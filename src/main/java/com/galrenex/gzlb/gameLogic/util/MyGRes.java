/*
 * Builds paths under the coin data and coin texture folders, and loads a coin image as a
 * vertically flipped region.
 */
package com.galrenex.gzlb.gameLogic.util;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galrenex.gzlb.core.util.GRes;

public class MyGRes extends GRes {

    private final static String FILE_PATH_DATA_CION="data/yu/";
	private final static String FILE_PATH_TEXTURE_CION="texture/coin/";	
	
	public static String getDataCoinPath(String fileName) {
		return FILE_PATH_DATA_CION + fileName;
		
	}
	
	public static String getTextureCoinPath(String fileName) {
		return FILE_PATH_TEXTURE_CION + fileName;
	}

	public static TextureRegion loadCoinTexture(String textureName)
	{
		// Each call creates a new Texture from the file, which the caller owns and must dispose of
		// once the region is no longer drawn.
		TextureRegion coinRegion = new TextureRegion(new Texture(openFileHandle(MyGRes.getTextureCoinPath(textureName))));
		coinRegion.flip(false, true);
		return coinRegion;

	}
	
	
}
