/*
 * Declares boolean add and delete calls on a speaker linked list, and the speakers as a raw
 * LongSparseArray.
 */
package com.duowan.mobile.basemedia.api.micinfo;

import androidx.collection.LongSparseArray;

/**
 * The speakers of a free-mic channel.
 */
public interface IMediaMicFreeCore {
    boolean addUserSpeakerLinkedList();

    boolean delUserSpeakerLinkedList();

    LongSparseArray getChannelSpeakListSpeaker();
}
