// Stand-in for the AdClient SDK's base ad view: an empty view holding its configuration and its ad listeners.
package com.nordenor.android.sdk.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.nordenor.android.sdk.listeners.ClientAdListener;
import com.nordenor.android.sdk.type.ParamsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractAdClientView extends FrameLayout {
    private final List<ClientAdListener> listeners = new ArrayList<>();
    private final ParamParser paramParser = new ParamParser();

    public AbstractAdClientView(Context context) {
        super(context);
    }

    public void setConfiguration(HashMap<ParamsType, Object> configuration) {
        paramParser.paramsMap = configuration;
    }

    public ParamParser getParamParser() {
        return paramParser;
    }

    public void addClientAdListener(ClientAdListener listener) {
        listeners.add(listener);
    }

    /** Tells every listener that no ad came. */
    public void onFailedToReceiveAd() {
        for (ClientAdListener listener : listeners) {
            listener.onFailedToReceiveAd(this);
        }
    }

    public static class ParamParser {
        private Map<ParamsType, Object> paramsMap = new HashMap<>();

        public Map<ParamsType, Object> getParamsMap() {
            return paramsMap;
        }

        public Map<?, ?> getCustomParamMap() {
            Object custom = paramsMap.get(ParamsType.CUSTOM);
            return custom == null ? new HashMap<>() : (Map<?, ?>) custom;
        }
    }
}
