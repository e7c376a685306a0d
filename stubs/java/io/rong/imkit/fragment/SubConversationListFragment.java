/*
 * Stand-in for RongCloud IMKit's SubConversationListFragment (see io.rong.imkit.RongIM): the list of
 * one conversation type, empty like ConversationListFragment.
 */
package io.rong.imkit.fragment;

public class SubConversationListFragment extends ConversationListFragment {
}
