/*
 * Handles a tap on a row of InternalFragment's file list, in two modes. While any item is checked,
 * a tap only unchecks an already-checked file and refreshes the adapter and the count. Otherwise a
 * tap on a directory replaces fragment.files with its children and redraws, and a tap on a file of
 * type 1 opens it in ImageViewActivity.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.utils.Utils;

import java.io.File;
import java.util.Arrays;

class FileItemClickListener implements AdapterView.OnItemClickListener{
    final InternalFragment fragment;

    FileItemClickListener(InternalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        File file = fragment.files.get(position);
        if(file!=null)
        {
            if(fragment.hasChecked())
            {
                // In checking mode a tap on a row that is not checked does nothing.
                if(fragment.isChecked(file.getAbsolutePath()))
                {
                    fragment.checkedItems.remove(file.getAbsolutePath());
                    if(fragment.adapter!=null)
                    {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    
                    fragment.notifyCountChanged();
                }
            }
            else
            {
                if(file.isDirectory())
                {
                    // listFiles returns null when the directory cannot be read. The old list is
                    // then kept, yet showMessageAction is still called with the path and the list
                    // refreshed.
                    File[] children = file.listFiles();
                    fragment.showMessageAction(file.getAbsolutePath(), fragment.index);
                    
                    if(children!=null)
                    {
                        fragment.files.clear();
                        fragment.files.addAll(Arrays.asList(children));
                    }
                    
                    fragment.refreshList(true);
                }
                else
                {
                    // 图片文件用图片浏览界面打开
                    if(Utils.getFileType(file.getName())==1)
                    {
                        // The viewer gets the parent folder and the file name as separate extras;
                        // a tap on a file of any other type does nothing.
                        Intent intent= new Intent();
                        intent.setClass(fragment.getActivity(), ImageViewActivity.class);
                        intent.putExtra("folder_path", file.getParent());
                        intent.putExtra("curr_file_name", file.getName());
                        Utils.startIntent(fragment.getActivity(), intent, Utils.ANIM_FORWARD);
                    }
                }
            }
        }
    }
}
