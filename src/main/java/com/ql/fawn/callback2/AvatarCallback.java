/*
 * Callback that returns an uploaded AvatarData, plus the inherited failure and warning hooks.
 */
package com.ql.fawn.callback2;

import com.ql.fawn.bean.AvatarData;

public interface AvatarCallback extends BaseCallback{
    void onAvatarUploaded(AvatarData avatarData);
}
