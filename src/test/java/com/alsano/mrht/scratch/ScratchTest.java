package com.alsano.mrht.scratch;

import com.alsano.mrht.AppTest;
import com.alsano.mrht.ui.act.ActCategoryList;
import org.junit.Test;

public class ScratchTest extends AppTest {
    @Test
    public void open() {
        launch(ActCategoryList.class);
        System.out.println("OPENED");
    }
}
