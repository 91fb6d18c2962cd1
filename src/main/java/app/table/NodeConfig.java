package app.table;

import app.table.b.ContentRealizer;

/**
 * A named node configuration: one realizer per realizer type, any of them null.
 */
class NodeConfig {
    final String name;
    NodeRealizer node;
    EdgeRealizer edge;
    LabelRealizer label;
    PortRealizer port;
    BendRealizer bend;
    GroupRealizer group;
    ShapeRealizer shape;
    ArrowRealizer arrow;
    ImageRealizer image;
    PaintRealizer paint;
    TextRealizer text;
    ContentRealizer content;
    ViewRealizer view;
    StrokeRealizer stroke;
    SelectionRealizer selection;
    NodeLayoutRealizer nodeLayout;
    DataRealizer data;

    NodeConfig(String name) {
        this.name = name;
    }
}
