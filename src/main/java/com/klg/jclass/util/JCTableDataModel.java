package com.klg.jclass.util;

/**
 * This interface represents a Table data model.
 */

public interface JCTableDataModel {
 
     // Return the number of columns in the table
     public int getNumColumns() ;
     
     //Return the number of rows in the table 
     public int getNumRows();
    
     // Return the data in the specific row/col.
     public Object getTableDataItem(int row, int col);
     
     //Return the label of the column
     public Object getTableColumnLabel(int column);
     
     //Return the label of the row header
     public Object getTableRowLabel(int row);
 }
