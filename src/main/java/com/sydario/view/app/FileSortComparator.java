/*
 * Orders File objects for InternalFragment's list: directories first, then files, each group by
 * name ignoring case.
 */
package com.sydario.view.app;

import java.io.File;
import java.util.Comparator;

//! 文件排序类
class FileSortComparator implements Comparator
{
    final InternalFragment fragment;

    FileSortComparator(InternalFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public int compare(Object oleft, Object oright)
    {
        return compareFiles((File)oleft, (File)oright);
    }
    
    /**
     * Example: folder "src" as left against file "a.txt" returns -1, so the folder comes first.
     * Files "B.txt" and "a.txt" return a positive value, putting "a.txt" first.
     */
    public int compareFiles(File left, File right)
    {
        //! 两个都文件或者文件夹才排序
        if((left.isFile() && right.isFile()) 
                || (left.isDirectory() && right.isDirectory()))
        {
            return left.getName().compareToIgnoreCase(right.getName()); 
        }
        else
        {
            //! 文件夹排在一起，文件排在后面
            return (left.isFile()) ? 1 : -1;
        }
    }
};
