/*
 * Parses JSON data files into static lookup tables for backgrounds, coin and barrier object
 * definitions, coin groups and maps. Each loader builds a path through GRes or MyGRes, reads the
 * text and fills one of the shared package-visible maps, so loading must happen before other code
 * reads those maps. Loading again replaces entries that have the same key.
 */
package com.galrenex.gzlb.gameLogic.util;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StreamUtils;
import com.galrenex.gzlb.core.util.GRes;
import com.galrenex.gzlb.core.util.GTools;

import java.io.DataInputStream;

public class MyData {
	
	/**
	 * Keyed by each set's position in the background file, so loading a second file overwrites
	 * entries starting from index 0.
	 */
	static IntMap<BGData> bgData = new IntMap<BGData>();
	/**
	 * Object definitions keyed by their id field; coins and barriers are both read from files
	 * named objDef.json, but in different folders.
	 */
	static IntMap<MapObjectData> coinData = new IntMap<MapObjectData>();
	static IntMap<MapObjectData> barrierData = new IntMap<MapObjectData>();
	/**
	 * Coin groups are keyed by their name field, and map layouts by the file name passed to
	 * loadMapData.
	 */
	static ObjectMap<String,CoinLumpData> coinLumpData = new ObjectMap<String,CoinLumpData>();
	static ObjectMap<String,MapData> mapData = new ObjectMap<String,MapData>();
	
	public static void loadMapData(String fileName)
	{
		String fullName = GRes.getDataPath(fileName +".json");
		JsonReader reader = new JsonReader();
		String fileString=GRes.readTextFile(fullName);
		if(fileString!=null)
		{
			JsonValue root = reader.parse(fileString);
			MapData map = new MapData();
			// The map length is read from the name field as an integer string, and parseInt throws
			// if it holds anything else.
			map.length = Integer.parseInt(root.getString("name"));
			
			JsonValue value = root.get("data");
			map.mapElement = new MapElement[value.size];
			for(int i=0;i<value.size;i++)
			{
				JsonValue jv = value.get(i);
				map.mapElement[i] = new MapElement();
				map.mapElement[i].id = jv.getInt("id");
				map.mapElement[i].x = jv.getFloat("x");
				map.mapElement[i].y = jv.getFloat("y");
			}
			mapData.put(fileName, map);
		}
		else
		{
			// A missing file only prints a message, and any map already stored under this name is
			// kept.
			System.out.println(fileName+" can not found!");
		}
	}
	
	
	public static void loadYuObj(String fileName)
	{
		
	}
	
	public static void loadYu(String fileName)
	{
		FileHandle f = GRes.openFileHandle("data/map.pak");
		DataInputStream dis = new DataInputStream(f.read());
		StreamUtils.closeQuietly(dis);
		
	}
	public static void loadBG(String fileName)
	{
		String fullName = GRes.getDataPath(fileName+".json");
		JsonReader reader = new JsonReader();
		// The root is expected to be an array of background sets, each with textureAtlas,
		// animationPack and a data array of elements.
		JsonValue array = reader.parse(GRes.readTextFile(fullName));
		for(int i=0;i<array.size;i++)
		{
			BGData bg = new BGData();
			JsonValue root = array.get(i);
			bg.textureAtlas = root.getString("textureAtlas");
			bg.animationPack = root.getString("animationPack");
			JsonValue value = root.get("data");
			bg.bgElement = new BGElement[value.size];			
			for(int j=0;j<value.size;j++)
			{
				JsonValue v = value.get(j);				
				bg.bgElement[j] = new BGElement();
				bg.bgElement[j].type = v.getInt("type");
				bg.bgElement[j].loopLength = v.getInt("loopLength");
				bg.bgElement[j].loopTime = v.getFloat("loopTime"); 
				bg.bgElement[j].x = v.getFloat("x");
				bg.bgElement[j].y = v.getFloat("y");
				bg.bgElement[j].imageName = v.getString("imageName");
				bg.bgElement[j].loopNum = v.getInt("loopNum");
			}

			bgData.put(i, bg);
		}
	}
	
	public static final int LOAD_COIN=0;
	public static final int LOAD_BARRIER=1;
	public static void loadObjData(int loadType)
	{
		String fullName=null;
		IntMap<MapObjectData> map=null;
		// Any other loadType leaves fullName null, so the call loads nothing.
		switch(loadType)
		{
		case LOAD_COIN:
			fullName = MyGRes.getDataCoinPath("objDef.json");
			map = coinData;
			break;
		case LOAD_BARRIER:
			fullName = GRes.getDataPath("objDef.json");
			map = barrierData;
			break;
		}
		if(fullName!=null)
		{
			JsonReader reader = new JsonReader();
			JsonValue array = reader.parse(GRes.readTextFile(fullName));
            for(int i=0;i<array.size;i++)
            {
                MapObjectData dat = new MapObjectData();

                JsonValue v = array.get(i);

                dat.id = v.getInt("id");
                dat.imageName = v.getString("imageID");
                dat.type = v.getInt("layer");
                dat.offsetX = v.getInt("offsetX");
                dat.offsetY = v.getInt("offsetY");
                dat.width = v.getInt("width");
                dat.height = v.getInt("height");

                String datEX = v.getString("datEx");
                // datEx holds an extra offset written as "x,y", so "12,-4" sets ox to 12 and oy to
                // -4. The literal string null, or a value that doesn't split into exactly two
                // parts, leaves ox and oy at 0.
                if(datEX!=null&&!datEX.equals("null"))
                {
                    String temp[] = GTools.splitString(datEX,",");
                    if(temp!=null&&temp.length==2)
                    {
                        dat.ox = Integer.parseInt(temp[0]);
                        dat.oy = Integer.parseInt(temp[1]);
                    }
                }

                // A later entry with the same id replaces the earlier definition.
                map.put(dat.id, dat);
            }
		}
	}
	
	public static void loadCoinLumpData(String fileName)
	{
		String fullName = MyGRes.getDataCoinPath(fileName+".json");
		JsonReader reader = new JsonReader();
		String fileString=GRes.readTextFile(fullName);
		if(fileString!=null)
		{
			JsonValue root = reader.parse(fileString);
			CoinLumpData dat = new CoinLumpData();
			dat.name = root.getString("name");
			// The score is read as an int from the description field.
			dat.score = root.getInt("description");
			
			JsonValue value = root.get("data");
			dat.coinData = new CoinData[value.size];
			for(int i=0;i<value.size;i++)
			{
				JsonValue jv = value.get(i);
				dat.coinData[i] = new CoinData();
				dat.coinData[i].id = jv.getInt("id");
				dat.coinData[i].x = jv.getFloat("x");
				dat.coinData[i].y = jv.getFloat("y");
			}
			// Groups are stored under their name field, not the file name, so two files with the
			// same name share one entry.
			coinLumpData.put(dat.name, dat);
		}
	}
	
	public static class BGData
	{
		String textureAtlas;
		String animationPack;
		BGElement bgElement[];
		
	}
	
	public static class BGElement
	{
		int type;
		float loopTime;
		String imageName;
		int loopLength;
		float x,y;
		int loopNum;
	}
	
	public static class MapObjectData{
		int id,type,offsetX,offsetY,width,height,ox,oy;
		String imageName;
	}
	
	
	public static class CoinLumpData
	{
		String name;
		int score;
		CoinData coinData[];
	}
	
	public static class CoinData
	{
		int id;
		float x,y;
	}
	
	public static class MapData
	{
		int length;
		MapElement[] mapElement;
	}

	public static class MapElement
	{
		int id;
		float x,y;
		
	}
}
