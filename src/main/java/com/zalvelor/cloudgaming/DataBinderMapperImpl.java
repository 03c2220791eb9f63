/*
 * Maps layout resource ids and view tags to generated binding classes for two layouts. A static
 * table turns each layout resource id into a local constant. getDataBinder checks that the root
 * view's tag names the expected layout variant before building the binding. getLayoutId maps a tag
 * back to a resource id, and convertBrIdToString names variable ids. collectDependencies adds the
 * base adapters mapper for layouts this one does not know.
 */
package com.zalvelor.cloudgaming;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvelor.cloudgaming.databinding.SimplecloudgameActivityCloudGameBindingImpl;
import com.zalvelor.cloudgaming.databinding.SimplecloudgameFragmentCloudGameBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_SIMPLECLOUDGAMEACTIVITYCLOUDGAME = 1;

  private static final int LAYOUT_SIMPLECLOUDGAMEFRAGMENTCLOUDGAME = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvelor.cloudgaming.R.layout.simplecloudgame_activity_cloud_game, LAYOUT_SIMPLECLOUDGAMEACTIVITYCLOUDGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvelor.cloudgaming.R.layout.simplecloudgame_fragment_cloud_game, LAYOUT_SIMPLECLOUDGAMEFRAGMENTCLOUDGAME);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // SparseIntArray.get returns 0 for an unregistered id, so any other layout fails this test and
    // gets null, leaving it to other mappers.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_SIMPLECLOUDGAMEACTIVITYCLOUDGAME: {
          // The tag must equal the _0 variant exactly; a view of the right layout with any other
          // tag throws instead of returning null.
          if ("layout/simplecloudgame_activity_cloud_game_0".equals(tag)) {
            return new SimplecloudgameActivityCloudGameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for simplecloudgame_activity_cloud_game is invalid. Received: " + tag);
        }
        case  LAYOUT_SIMPLECLOUDGAMEFRAGMENTCLOUDGAME: {
          if ("layout/simplecloudgame_fragment_cloud_game_0".equals(tag)) {
            return new SimplecloudgameFragmentCloudGameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for simplecloudgame_fragment_cloud_game is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only views[0]'s tag is checked and no multi-view binding is built, so this either throws on
    // a missing tag or returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Null or unknown tags give 0; for example "layout/simplecloudgame_fragment_cloud_game_0"
    // yields R.layout.simplecloudgame_fragment_cloud_game.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id but 0, which maps to "_all".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/simplecloudgame_activity_cloud_game_0", com.zalvelor.cloudgaming.R.layout.simplecloudgame_activity_cloud_game);
      sKeys.put("layout/simplecloudgame_fragment_cloud_game_0", com.zalvelor.cloudgaming.R.layout.simplecloudgame_fragment_cloud_game);
    }
  }
}
