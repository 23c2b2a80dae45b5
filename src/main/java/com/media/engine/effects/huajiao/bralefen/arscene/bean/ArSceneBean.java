/*
 * Parses a scene JSON into a list of texture file entries and a set of particle setups.
 * parseConfig reads the scalar fields, wraps each textures entry in an ArTextureBean, skips
 * bgsprites and builds each particle through ArParticlesBean.parseConfig, passing the same
 * textures array so a particle can find its image by textureIndex. Particles that parse are stored
 * by textureIndex in particels and particleIdSet.
 */
package com.media.engine.effects.huajiao.bralefen.arscene.bean;

import com.media.engine.effects.huajiao.mediatools.effect.MultiTexture2dProgram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArSceneBean {
    public List<ArTextureBean> textures = new ArrayList<>();
    /**
     * Keyed by textureIndex, so of two particles sharing an index only the later one stays.
     */
    public Map<Integer, ArParticlesBean> particels = new HashMap<>();
    public Set<Integer> particleIdSet = new HashSet<>();

    String name;

    String id;

    /**
     * Type of scene
     */
    int type;

    /**
     * Whether the operation is cyclic
     */
    int loop;

    int version;

    String music;

    int scenetype;


    /**
     * @category Get data from the dictionary and assign the data to the member variables
     */
    public static ArSceneBean parseConfig(JSONObject jsonObject, String path, int screenWidth, int screenHeight, MultiTexture2dProgram textureProgram) {

        ArSceneBean arSceneBean = null;
        if (jsonObject != null) {
            arSceneBean = new ArSceneBean();
            arSceneBean.name = jsonObject.optString("Name");
            arSceneBean.id =  jsonObject.optString("ID");
            arSceneBean.type =  jsonObject.optInt("Type");
            arSceneBean.loop = jsonObject.optInt("loop");
            arSceneBean.music = jsonObject.optString("music");
            arSceneBean.version = jsonObject.optInt("version");
            arSceneBean.scenetype = jsonObject.optInt("scenetype");

            JSONArray textures = jsonObject.optJSONArray("textures");
            // optJSONArray returns null for a missing key, so a missing textures, bgsprites or
            // particles array throws NullPointerException here or in the loops below.
            for (int i=0;i<textures.length();i++) {
                ArTextureBean arTextureBean = new ArTextureBean((String) textures.opt(i), path);
                arSceneBean.textures.add(arTextureBean);
            }

            JSONArray bgsprites = jsonObject.optJSONArray("bgsprites");
            for (int i=0;i<bgsprites.length();i++) {
                // Background sprites are not parsed
            }

            JSONArray particles = jsonObject.optJSONArray("particles");
            for (int i=0;i<particles.length();i++) {
                // The array position i becomes the particle id, so ids still count entries that
                // fail to parse and are dropped.
                ArParticlesBean arParticlesBean = ArParticlesBean.parseConfig(particles.optJSONObject(i), screenWidth, screenHeight, i, textureProgram, path, textures);
                if (arParticlesBean != null) {
                    arSceneBean.particels.put(arParticlesBean.textureIndex,arParticlesBean);
                    arSceneBean.particleIdSet.add(arParticlesBean.textureIndex);
                }
            }
        }
        return arSceneBean;

    }
}
