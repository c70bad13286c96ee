/*
 * Response listing a user's cars: datas holds one CarDetailData per car, with brand, model, type,
 * year names, a brand image and an id.
 */
package com.sytalia.jyxca.activity.model;

import java.util.List;

public class LoveCarResult extends JDBBaseResult {
    public String code;
    public List<CarDetailData> datas;
    public String message;

    public class CarDetailData {
        public String carBrand;
        public String carModel;
        public String carType;
        public String brandPic;
        public String brandName;
        public String id;
        public String caryearName;
        public String cartypeName;
    }
}
