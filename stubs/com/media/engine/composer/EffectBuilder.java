// Stand-in for the media engine SDK's effect list (com.media.engine.composer.EffectBuilder; the
// native video engine is not in the tree): the effects to apply, each with its value and time range.
package com.media.engine.composer;

import com.media.engine.types.EffectType;

import java.util.ArrayList;
import java.util.List;

public class EffectBuilder {

    public static class Effect {
        public final EffectType type;
        public final Object value;
        public int start = -1;
        public int end = -1;

        Effect(EffectType type, Object value) {
            this.type = type;
            this.value = value;
        }

        public Effect setTimeRange(int start, int end) {
            this.start = start;
            this.end = end;
            return this;
        }
    }

    private final List<Effect> mEffects = new ArrayList<Effect>();

    public Effect add(EffectType type) {
        return add(type, null);
    }

    public Effect add(EffectType type, Object value) {
        Effect effect = new Effect(type, value);
        mEffects.add(effect);
        return effect;
    }
}
